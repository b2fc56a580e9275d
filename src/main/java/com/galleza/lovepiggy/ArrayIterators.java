/*
 * Static factories that wrap an array in an iterator over its elements. The object-array overload
 * builds an ArrayIterator, and each primitive overload returns the iterator type that matches its
 * element type. Every factory first passes the array to a not-null check (Checks or NullChecks)
 * with an empty message, so that check runs before any iterator object is created.
 */
package com.galleza.lovepiggy;

import java.util.Iterator;

public final class ArrayIterators {
    public static final <T> Iterator<T> iteratorOf(final T[] array) {
        Checks.checkNotNull(array, "");
        // The raw cast makes the conversion to Iterator<T> unchecked, so the compiler does not
        // verify the element type here.
        return (Iterator) (new ArrayIterator(array));
    }

    // From the second part of this class:

    public static final ByteValueIterator iterator(byte[] array) {
        NullChecks.checkNotNull(array, "");
        return new ByteArrayIterator(array);
    }

    public static final CharValueIterator iterator(char[] array) {
        NullChecks.checkNotNull(array, "");
        return new CharArrayIterator(array);
    }

    public static final ShortValueIterator iterator(short[] array) {
        NullChecks.checkNotNull(array, "");
        return new ShortArrayIterator(array);
    }

    public static final IntValueIterator iterator(int[] array) {
        NullChecks.checkNotNull(array, "");
        return new IntArrayIterator(array);
    }

    public static final LongValueIterator iterator(long[] array) {
        NullChecks.checkNotNull(array, "");
        return new LongArrayIterator(array);
    }

    public static final FloatIterator iterator(float[] array) {
        NullChecks.checkNotNull(array, "");
        return new FloatArrayIterator(array);
    }

    public static final DoubleValueIterator iterator(double[] array) {
        NullChecks.checkNotNull(array, "");
        return new DoubleArrayIterator(array);
    }

    public static final BooleanValueIterator iterator(boolean[] array) {
        NullChecks.checkNotNull(array, "");
        return new BooleanArrayIterator(array);
    }

    public static void onStart(int i) {
    }

    public static void onStop(int i) {
    }

    public static void onReset(int i) {
    }
}
