/*
 * Static int helpers: min and max wrappers, clamping to a closed range, and builders for a
 * descending progression and a half-open range.
 */
package com.galleza.lovepiggy;

class RangeUtils extends RangeUtilsBase {

    public RangeUtils() {
    }

    public static int minOf(int a, int b) {
        return Math.min(a, b);
    }

    public static long minOf(long a, long b) {
        return Math.min(a, b);
    }

    public static int maxOf(int a, int b) {
        return Math.max(a, b);
    }

    public static long maxOf(long a, long b) {
        return Math.max(a, b);
    }

    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        if (minimumValue > maximumValue) {
            // An inverted range throws before any clamping. Otherwise, for example, coerceIn(15,
            // 0, 10) gives 10 and coerceIn(-3, 0, 10) gives 0.
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue
                    + " is less than minimum " + minimumValue + ".");
        }
        if (value < minimumValue) return minimumValue;
        else if (value > maximumValue) return maximumValue;
        return value;
    }

    public static IntProgression downTo(int indices, int minimumValue) {
        // Counts down by 1 through both ends inclusive: downTo(5, 2) yields 5, 4, 3, 2.
        return IntProgression.Companion.fromClosedRange(indices, minimumValue, -1);
    }

    public static IntRange until(int size, int minimumValue) {
        // Yields size through minimumValue - 1, so until(0, 3) covers 0, 1, 2. For
        // Integer.MIN_VALUE, subtracting 1 would wrap to MAX_VALUE, so the empty range is returned
        // instead.
        return minimumValue > Integer.MIN_VALUE ? new IntRange(size, minimumValue - 1) : IntRange.Companion.getEMPTY();
    }
}
