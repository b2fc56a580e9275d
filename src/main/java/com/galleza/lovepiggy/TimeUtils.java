package com.galleza.lovepiggy;

public final class TimeUtils {

    /**
     * Each symbol is a single shared instance, so the getters always return the same object.
     */
    private static final Symbol REMOVED_TASK = new Symbol("REMOVED_TASK");
    private static final Symbol CLOSED_EMPTY = new Symbol("CLOSED_EMPTY");

    public static final Symbol getRemovedTask() {
        return REMOVED_TASK;
    }

    public static final Symbol getClosedEmpty() {
        return CLOSED_EMPTY;
    }

    public static final long nanosToMillis(long nanos) {
        // Truncates toward zero: 1999999 ns gives 1 ms.
        return nanos / 1000000;
    }

    public static final long millisToNanos(long millis) {
        // Zero and negative inputs map to 0 ns.
        if (millis <= 0) {
            return 0;
        }
        // larger values would overflow when multiplied
        if (millis >= 0x8637bd05af6L) {
            return Long.MAX_VALUE;
        }
        return millis * 1000000;
    }
}
