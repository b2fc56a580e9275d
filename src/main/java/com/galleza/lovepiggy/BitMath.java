/*
 * Int bit helpers, plus a non-empty check for random bounds.
 */
package com.galleza.lovepiggy;

public final class BitMath {

    public static final int floorLog2(int value) {
        // This is the index of the highest set bit: 8 gives 31 - 28 = 3, and 0 gives -1.
        return Integer.SIZE - 1 - Integer.numberOfLeadingZeros(value);
    }

    public static final void checkRangeNotEmpty(int from, int until) {
        if (!(until > from))
            throw new IllegalArgumentException(formatRangeError(from, until).toString());
    }

    public static final String formatRangeError(Object from, Object until) {
        Intrinsics.checkNotNullParameter(from, "");
        Intrinsics.checkNotNullParameter(until, "");
        return "Random range is empty: [" + from + ", " + until + ").";
    }

    public static final int shiftMask(int mask, int start) {
        // Moves mask's top start bits to the low end. For start 0 a shift of 32 acts as 0, so the
        // sign term zeroes the result. Example: mask -1, start 4 gives 15.
        return -start >> (Integer.SIZE - 1) & (mask >>> (Integer.SIZE - start));
    }
}
