package com.galleza.lovepiggy;

import java.util.Collection;

/**
 * Collection checks.
 */
public final class CollectionHelper {

    private CollectionHelper() {
    }

    /**
     * Whether the collection is null or empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
