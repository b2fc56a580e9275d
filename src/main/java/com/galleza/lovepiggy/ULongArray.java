/*
 * Read-only Collection over a private long array that starts empty and that no method here
 * replaces. Each instance method hands the array to a static helper, so the same logic also runs
 * on a bare long[]. Membership checks unwrap postToMainThread elements with
 * INotificationSideChannel. Every mutating method throws UnsupportedOperationException.
 */
package com.galleza.lovepiggy;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ULongArray implements Collection, removeFromStart {

    private long[] storage = new long[0];

    @Override
    public final boolean contains(Object element) {
        // Any other element, null included, gives false without reading the array.
        if (element instanceof postToMainThread) {
            return contains(((postToMainThread) element).INotificationSideChannel());
        } else {
            return false;
        }
    }

    @Override
    public Iterator iterator() {
        return createIterator();
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public Object[] toArray(Object[] contents) {
        return indexOf.cancel(this, contents);
    }

    public static int sizeOf(long[] values) {
        return values.length;
    }

    public static getUseCompatPadding iteratorOf(long[] values) {
        return new ULongIterator(values);
    }

    public static boolean containsElement(long[] values, long element) {
        return newest.INotificationSideChannel(values, element);
    }

    public static boolean containsAll(long[] values, Collection<postToMainThread> elements) {
        KotlinNullChecks.checkNotNullParameter(elements, "");
        Collection<postToMainThread> collection = elements;

        // An empty collection is contained at once, even by an empty array.
        if (collection.isEmpty()) return true;

        for (Object element : collection) {
            // Stops at the first element that is not a postToMainThread or whose long is absent.
            // Duplicates are each checked again: for values {1,2}, [1,1] gives true and [1,3]
            // gives false at 3.
            if (!(element instanceof postToMainThread && newest.INotificationSideChannel(values, ((postToMainThread) element).INotificationSideChannel()))) {
                return false;
            }
        }

        return true;
    }

    public static boolean isEmptyArray(long[] values) {
        return values.length == 0;
    }

    public static String toStringOf(long[] values) {
        return "ULongArray(storage=" + Arrays.toString(values) + ")";
    }

    /**
     * Returns the internal array itself, so writing to it changes this collection.
     */
    public final long[] getStorage() {
        return storage;
    }

    public static boolean equalsArray(long[] values, Object other) {
        // Only another ULongArray can compare equal; a plain long[] never does.
        return other instanceof ULongArray && KotlinNullChecks.areEqual(values, ((ULongArray) other).getStorage());
    }

    public static int hashCodeOf(long[] values) {
        // Hash is based on content: arrays with equal elements in the same order give the same
        // value, and null gives 0.
        return values != null ? Arrays.hashCode(values) : 0;
    }

    /**
     * Throws for any argument, an empty collection included.
     */
    public boolean add(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public boolean addAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public boolean remove(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public boolean removeAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public boolean retainAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public Object[] toArray() {
        return indexOf.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(this);
    }

    public boolean containsAll(Collection collection) {
        // The raw collection is passed to the typed helper unchecked; elements of other types make
        // it return false.
        return containsAll(this.storage, collection);
    }

    public boolean equals(Object other) {
        return equalsArray(this.storage, other);
    }

    public int hashCode() {
        return hashCodeOf(this.storage);
    }

    public boolean isEmpty() {
        return isEmptyArray(this.storage);
    }

    public String toString() {
        return toStringOf(this.storage);
    }

    public boolean contains(long element) {
        return containsElement(this.storage, element);
    }

    public int getSize() {
        return sizeOf(this.storage);
    }

    public getUseCompatPadding createIterator() {
        return iteratorOf(this.storage);
    }

    static final class ULongIterator extends getUseCompatPadding {

        private final long[] array;
        /**
         * Starts at 0 and only increases, once per element returned.
         */
        private int index;

        public ULongIterator(long[] array) {
            KotlinNullChecks.checkNotNullParameter(array, "");
            this.array = array;
        }

        public boolean hasNext() {
            return index < array.length;
        }

        /**
         * Returns the element at index and advances, passing the value through
         * postToMainThread.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder. For a length-2
         * array, the first two calls return elements 0 and 1, and a third throws
         * NoSuchElementException with message "2".
         */
        public long cancel() {
            int i = index;
            long[] array = this.array;

            if (i < array.length) {
                int idx = i;
                index = i + 1;
                return postToMainThread.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(array[idx]);
            } else {
                throw new NoSuchElementException(String.valueOf(index));
            }
        }
    }
}
