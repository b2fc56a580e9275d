package com.galleza.lovepiggy;

import java.util.Iterator;

public final class ArrayIterators {
    public static final <T> Iterator<T> iteratorOf(final T[] array) {
        // A null array is rejected before the iterator is built.
        Checks.checkNotNull(array, "");
        return (Iterator) (new ArrayIterator(array));
    }
}
