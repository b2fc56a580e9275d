package com.galleza.lovepiggy;

import java.util.Locale;

/**
 * Durations as a clock shows them: 65 seconds is "01:05", an hour and more "01:00:05".
 */
public final class TimeFormatUtils {
    private TimeFormatUtils() {
    }

    public static String formatDuration(long seconds) {
        long s = Math.max(0, seconds);
        if (s >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
