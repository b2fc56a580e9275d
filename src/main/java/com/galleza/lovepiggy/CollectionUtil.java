package com.galleza.lovepiggy;

import java.util.Collection;

/**
 * Collection checks under the name the home, gift and room code use; hands on to
 * {@link CollectionHelper}.
 */
public class CollectionUtil {

    /**
     * True for null or an empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return CollectionHelper.isEmpty(collection);
    }
}
