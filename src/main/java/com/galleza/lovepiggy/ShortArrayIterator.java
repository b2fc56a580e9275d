/*
 * Walks a short array from index 0 to its end; index is the next position to read.
 */
package com.galleza.lovepiggy;

import java.util.NoSuchElementException;

/**
 * Read-only iterator over a short array, starting at index 0.
 */
final class ShortArrayIterator extends ShortValueIterator {
    private int index;
    private final short[] array;

    public ShortArrayIterator(short[] array) {
        NullChecks.checkNotNull(array, "");
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public short nextShort() {
        try {
            short[] bArr = this.array;
            // The index advances before the read; if the read is past the end, the catch steps it
            // back, so index stays at the array's length and each further call throws
            // NoSuchElementException.
            int i = this.index++;
            return bArr[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }
}
