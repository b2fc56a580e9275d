/*
 * Builds a double as (hi shifted left 27, plus low) times 2^-53.
 */
package com.galleza.lovepiggy;

public final class RandomDoubles {
    public static final double toDouble(int hi, int low) {
        return ((((long)(hi)) << 27) + low) * ((double)0x1.0p-53);
    }
}
