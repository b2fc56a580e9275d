package com.galleza.lovepiggy;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class CollectionUtils {

    public static <V> boolean isNullOrEmpty(Collection<V> c) {
        return c == null || c.isEmpty();
    }

    @SafeVarargs
    public static <K, V> Map<K, V> toMap(@NonNull Pair<K, V>... items) {
        // LinkedHashMap keeps argument order. A repeated key keeps its first position but takes
        // the last value.
        Map<K, V> map = new LinkedHashMap<>();
        for (Pair<K, V> item : items) {
            map.put(installContent.GiftWishUploadImageAdapter(item.first), item.second);
        }
        // Read-only result. Calling put on it throws UnsupportedOperationException.
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Pair<K, V> pairOf(@NonNull K k, V v) {
        return Pair.create(installContent.GiftWishUploadImageAdapter(k), v);
    }
}
