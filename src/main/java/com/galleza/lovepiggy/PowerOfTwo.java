package com.galleza.lovepiggy;

/**
 * Utility for powers of two.
 */
public final class PowerOfTwo {

    /**
     * Returns the least power of two greater than or equal to {@code x}.
     *
     * <pre>
     *      x  next
     *
     *      0  1
     *      1  1
     *      2  2
     *      3  4
     *      4  4
     *      5  8
     *    ...
     * </pre>
     */
    public static int nextPowerOfTwo(int x) {
        // x=5: lo=4 has 29 leading zeros, so po=3 and the result is 8. For x=0, 1<<32 wraps to 1.
        int lo = x - 1;
        int po = 32 - Integer.numberOfLeadingZeros(lo);
        return 1 << po;
    }
}
