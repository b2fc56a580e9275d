/*
 * Iterates a double array in order without boxing: hasNext compares the cursor with the length,
 * and nextDouble returns the current element and then advances.
 */
package com.galleza.lovepiggy;

import java.util.NoSuchElementException;

final class DoubleArrayIterator extends DoubleValueIterator {
    private int index;
    private final double[] array;

    public DoubleArrayIterator(double[] array) {
        NullChecks.checkNotNull(array, "");
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public double nextDouble() {
        try {
            double[] dArr = this.array;
            int i = this.index++;
            return dArr[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes the post-increment so that a call past the end leaves the cursor at the array
            // length before NoSuchElementException is thrown.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }
}
