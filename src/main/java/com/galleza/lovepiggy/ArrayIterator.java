/*
 * Walks a generic array front to back as a read-only Iterator: hasNext compares the cursor with
 * the array length, next returns the current element and advances, and remove always throws
 * UnsupportedOperationException.
 */
package com.galleza.lovepiggy;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class ArrayIterator<T> implements Iterator<T>, MappedMarker {
    private int index;
    private final T[] items;

    public ArrayIterator(T[] items) {
        NullChecks.checkNotNull(items, "");
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.items.length;
    }

    @Override
    public T next() {
        try {
            T[] tArr = this.items;
            int i = this.index++;
            return tArr[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes the post-increment so that, once an overrun becomes NoSuchElementException,
            // the cursor stays at the array length.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
