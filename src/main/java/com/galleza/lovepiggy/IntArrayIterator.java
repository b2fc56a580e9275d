/*
 * Iterates an int array in order without boxing: hasNext compares the cursor with the length, and
 * nextInt returns the current element and then advances.
 */
package com.galleza.lovepiggy;

import java.util.NoSuchElementException;

final class IntArrayIterator extends IntValueIterator {
    private int index;
    private final int[] array;

    public IntArrayIterator(int[] array) {
        NullChecks.checkNotNull(array, "");
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public int nextInt() {
        try {
            int[] iArr = this.array;
            int i = this.index++;
            return iArr[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes the post-increment so that a call past the end leaves the cursor at the array
            // length before NoSuchElementException is thrown.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }
}
