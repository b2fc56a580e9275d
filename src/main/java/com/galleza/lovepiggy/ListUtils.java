package com.galleza.lovepiggy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class ListUtils {

    /**
     * Returns an immutable list containing only the specified object.
     */
    public static <T> List<T> singletonList(final T element) {
        List<T> list = Collections.singletonList(element);
        Checks.checkNotNull(list, "");
        return list;
    }

    public static <E> List<E> newList(int size) {
        return new BuilderList<E>(size);
    }

    @SuppressWarnings("unchecked")
    public static <E> List<E> toUnmodifiable(List<E> list) {
        Checks.requireNonNull(list, "");
        // The list must come from newList, since it is cast to BuilderList; any other List type
        // fails with ClassCastException.
        return ((BuilderList) list).toUnmodifiable();
    }

    public static final <T> Object[] copyArray(T[] array, boolean isVarargs) {
        Checks.requireNonNull(array, "");
        Object[] result;
        // A varargs array whose runtime type is exactly Object[] is returned without copying. Any
        // other array is copied into a new Object[], so storing other element types into it cannot
        // throw ArrayStoreException.
        if (isVarargs && Checks.isEqual(array.getClass(), Object[].class)) {
            result = array;
        } else {
            result = Arrays.copyOf(array, array.length, Object[].class);
        }
        Checks.checkNotNull(result, "");
        return result;
    }

    public ListUtils() {
    }
}
