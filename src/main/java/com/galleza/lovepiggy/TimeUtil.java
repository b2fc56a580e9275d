package com.galleza.lovepiggy;

/**
 * The clock used in signed request values.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * Milliseconds since the epoch.
     */
    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
