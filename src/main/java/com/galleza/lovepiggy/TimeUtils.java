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
    /**
     * The time of an event as the lists show it, relative to now (both epoch milliseconds; an
     * event time in seconds, as the feed sends it, is taken as such): "刚刚", "N分钟前", "N小时前",
     * else the date.
     */
    public static String formatTime(long now, long time) {
        long millis = time < 100000000000L ? time * 1000 : time;
        long minutes = Math.max(0, now - millis) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return TimeFormatter.formatTime(millis, "MM-dd");
    }
}
