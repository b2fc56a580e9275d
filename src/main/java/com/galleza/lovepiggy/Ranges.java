package com.galleza.lovepiggy;

/**
 * Bounds for int values.
 */
public final class Ranges {

    private Ranges() {
    }

    /**
     * value, or minimumValue when value is below it.
     */
    public static int coerceAtLeast(int value, int minimumValue) {
        return value < minimumValue ? minimumValue : value;
    }
}
