// Stand-in for the China Unicom one-key-login SDK (not served by any registry): its obfuscated map, a LinkedHashMap with
// put a(K, V) and remove a(K).
package com.sdk.base.framework.a.a;

import java.util.LinkedHashMap;

public class b<K, V> extends LinkedHashMap<K, V> {
    public b(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public V a(K key, V value) {
        return put(key, value);
    }

    public V a(K key) {
        return remove(key);
    }
}
