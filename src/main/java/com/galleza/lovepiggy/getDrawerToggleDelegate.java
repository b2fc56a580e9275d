package com.galleza.lovepiggy;

import android.util.Pair;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collection helpers: emptiness checks, pairs and small maps.
 */
public final class getDrawerToggleDelegate {

    private getDrawerToggleDelegate() {
    }

    /**
     * Whether the collection is null or empty.
     */
    public static boolean GiftWishUploadImageAdapter(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Whether the map is null or empty.
     */
    public static boolean GiftWishUploadImageAdapter(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * A pair of the two values.
     */
    public static <A, B> Pair<A, B> cancelAll(A first, B second) {
        return Pair.create(first, second);
    }

    /**
     * A map of the pairs, in their order; a later pair with the same key wins.
     */
    @SafeVarargs
    public static <K, V> Map<K, V> GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Pair<K, V>... pairs) {
        Map<K, V> map = new LinkedHashMap<>();
        if (pairs != null) {
            for (Pair<K, V> pair : pairs) {
                map.put(pair.first, pair.second);
            }
        }
        return map;
    }
}
