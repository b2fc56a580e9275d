/*
 * Unsigned helpers for int and long values stored in signed Java types.
 */
package com.galleza.lovepiggy;

public final class UnsignedNumbers {

    public static final int compareUnsignedInt(int receiver, int other) {
        // Flipping the sign bit maps unsigned order onto signed order. For example, 0xFFFFFFFF
        // becomes Integer.MAX_VALUE and 1 becomes Integer.MIN_VALUE + 1, so -1 ranks above 1.
        return Comparisons.compare(receiver ^ Integer.MIN_VALUE, other ^ Integer.MIN_VALUE);
    }

    public static final String toUnsignedString(long value) {
        return toUnsignedString(value, 10);
    }

    public static final String toUnsignedString(long value, int radix) {
        if (value >= 0L) {
            String value4 = Long.toString(value, RadixKt.checkRadix(radix));
            return value4;
        }
        long divisor = radix;
        // Halve first so the unsigned value fits into a signed long before dividing
        long quotient = ((value >>> 1) / divisor) << 1;
        long rem = value - (quotient * divisor);
        // The remainder always lands in [0, 2 × divisor), so a single subtraction is enough.
        if (rem >= divisor) {
            rem -= divisor;
            quotient++;
        }
        String value1 = Long.toString(quotient, RadixKt.checkRadix(radix));
        String value2 = Long.toString(rem, RadixKt.checkRadix(radix));
        String value3 = value1 + value2;
        return value3;
    }

    public static final int compareUnsignedLong(long receiver, long other) {
        // The same sign-bit flip as for int, applied to 64-bit values.
        return Long.compare(receiver ^ Long.MIN_VALUE, other ^ Long.MIN_VALUE);
    }

}
