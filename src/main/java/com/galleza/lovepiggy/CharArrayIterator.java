/*
 * Iterates a char array in order without boxing: hasNext compares the cursor with the length, and
 * nextChar returns the current element and then advances.
 */
package com.galleza.lovepiggy;

import java.util.NoSuchElementException;

final class CharArrayIterator extends CharValueIterator {
    private int index;
    private final char[] array;

    public CharArrayIterator(char[] array) {
        NullChecks.checkNotNull(array, "");
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public char nextChar() {
        try {
            char[] cArr = this.array;
            int i = this.index++;
            return cArr[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes the post-increment so that a call past the end leaves the cursor at the array
            // length before NoSuchElementException is thrown.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }
}
