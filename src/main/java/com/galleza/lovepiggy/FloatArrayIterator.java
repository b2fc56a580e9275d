/*
 * Iterates a float array in order without boxing: hasNext compares the cursor with the length, and
 * nextFloat returns the current element and then advances.
 */
package com.galleza.lovepiggy;

import java.util.NoSuchElementException;

final class FloatArrayIterator extends FloatIterator {
    private int index;
    private final float[] array;

    public FloatArrayIterator(float[] array) {
        NullChecks.checkNotNull(array, "");
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public float nextFloat() {
        try {
            float[] fArr = this.array;
            int i = this.index++;
            return fArr[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes the post-increment so that a call past the end leaves the cursor at the array
            // length before NoSuchElementException is thrown.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }
}
