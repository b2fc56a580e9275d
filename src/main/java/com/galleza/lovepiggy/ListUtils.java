package com.galleza.lovepiggy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ListUtils {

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

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * True when the list has no rooms, so the caller fills its first block with placeholders.
     */
    public static boolean needsPlaceholders(Collection<?> collection) {
        return isEmpty(collection);
    }

    /**
     * The element at index, or null when the list is null or index is out of range.
     */
    public static <T> T getOrNull(List<? extends T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    @SafeVarargs
    public static <T> ArrayList<T> arrayListOf(T... elements) {
        return new ArrayList<T>(Arrays.asList(elements));
    }

    /**
     * True when some element of the collection passes the test; false for a null or empty one.
     */
    public static <T> boolean anyMatch(Collection<? extends T> collection, Mapper<? super T, Boolean> predicate) {
        if (collection == null) {
            return false;
        }
        for (T item : collection) {
            if (Boolean.TRUE.equals(predicate.call(item))) {
                return true;
            }
        }
        return false;
    }
}
