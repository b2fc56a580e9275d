/*
 * Iterates a long array in order without boxing: hasNext compares the cursor with the length, and
 * nextLong returns the current element and then advances.
 */
package com.galleza.lovepiggy;

import java.util.NoSuchElementException;

final class LongArrayIterator extends LongValueIterator {
    private int index;
    private final long[] array;

    public LongArrayIterator(long[] array) {
        NullChecks.checkNotNull(array, "");
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public long nextLong() {
        try {
            long[] jArr = this.array;
            int i = this.index++;
            return jArr[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes the post-increment so that a call past the end leaves the cursor at the array
            // length before NoSuchElementException is thrown.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }
}
