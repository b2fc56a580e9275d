/*
 * Gives the encoded byte size of an int by delegating to VarintSize.compute.
 */
package com.galleza.lovepiggy;

public final class ByteSizeHelper extends SizeCalculator {

    public static int sizeOf(int n) {
        return VarintSize.compute(n);
    }

}
