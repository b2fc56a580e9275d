/*
 * Map base whose final entrySet, keySet, size and values delegate to public hooks, so subclasses
 * change the views by overriding the hooks. The default hooks call AbstractMap's own versions,
 * which are built on entrySet, so by default every view comes from the set the subclass returns
 * from cancelAll.
 */
package com.galleza.lovepiggy;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

// Map base whose view and size methods are routed through overridable hooks.
public abstract class putIfAbsent<K, V> extends AbstractMap<K, V> implements Map<K, V>, binarySearch {
    protected putIfAbsent() {}

    public int GiftWishUploadImageAdapter() {
        return super.size();
    }

    public Collection GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        return super.values();
    }

    public Set cancel() {
        return super.keySet();
    }

    @Override
    public final Set<Entry<K,V>> entrySet() {
        return cancelAll();
    }

    @Override
    public final Set<K> keySet() {
        return cancel();
    }

    @Override
    public final int size() {
        return GiftWishUploadImageAdapter();
    }

    @Override
    public final Collection<V> values() {
        return GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
    }

    public abstract Set cancelAll();
}
