package com.galleza.lovepiggy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time as text.
 */
public final class GetTime {

    private GetTime() {
    }

    /** The time (ms) in the given pattern and the device's time zone, e.g. "yyyyMMdd" gives "20240131". */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
