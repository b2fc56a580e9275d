/*
 * Integer helpers for rounding up to, and testing for, powers of two.
 */
package com.galleza.lovepiggy;

public final class PowerOfTwoUtils {
    public static int nextPowerOfTwo(int value) {
        // For 5: 32 - nlz(4) = 32 - 29 = 3, giving 8; for 8: nlz(7) = 29 also gives 8; for 1:
        // nlz(0) = 32 gives 1.
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }

    public static boolean isPowerOfTwo(int value) {
        // 0 also yields true, since 0 & -1 is 0.
        return (value & (value - 1)) == 0;
    }
}
