package com.galleza.lovepiggy;

import java.util.Date;

/**
 * Day checks on millisecond timestamps; DefaultDateComparator holds the logic.
 */
public final class DateHelper {

    private static final DateComparator COMPARATOR = new DefaultDateComparator();

    private DateHelper() {
    }

    /** True when both timestamps fall on the same day in the device's time zone. */
    public static boolean isSameDay(long first, long second) {
        return COMPARATOR.isSameDay(new Date(first), new Date(second));
    }
}
