package com.galleza.lovepiggy;

import java.util.Collection;

public class CollectionHelper {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
