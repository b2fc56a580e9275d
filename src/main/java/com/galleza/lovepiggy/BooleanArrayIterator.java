/*
 * Iterates a boolean array in order without boxing: hasNext compares the cursor with the length,
 * and nextBoolean returns the current element and then advances.
 */
package com.galleza.lovepiggy;

import java.util.NoSuchElementException;

final class BooleanArrayIterator extends BooleanValueIterator {
    private int index;
    private final boolean[] array;

    public BooleanArrayIterator(boolean[] array) {
        NullChecks.checkNotNull(array, "");
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public boolean nextBoolean() {
        try {
            boolean[] zArr = this.array;
            int i = this.index++;
            return zArr[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Rolls back the post-increment so that, after an overrun turns into
            // NoSuchElementException, the cursor remains at the array length.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }
}
