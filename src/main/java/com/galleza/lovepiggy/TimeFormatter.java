package com.galleza.lovepiggy;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Format time to string
 */
public class TimeFormatter {

    /**
     * One formatter is kept per pattern string for the life of the process.
     */
    private static final Map<String, SimpleDateFormat> FORMAT_CACHE = new HashMap<>();

    /**
     * Get DateFormat object
     *
     * @param pattern 匹配时间的格式，例如yyyy-MM-dd HH:mm:ss
     * @return DateFormat
     */
    @VisibleForTesting
    static DateFormat getFormat(@NonNull String pattern) {
        // The lock covers only the cache lookup and insert, and each caller gets its own copy of
        // the cached formatter.
        synchronized (FORMAT_CACHE) {
            SimpleDateFormat format = FORMAT_CACHE.get(pattern);
            if (format == null) {
                // The default locale is read once per pattern, so cached formatters ignore any
                // later locale change.
                format = new SimpleDateFormat(pattern, Locale.getDefault());
                FORMAT_CACHE.put(pattern, format);
            }
            return (DateFormat) format.clone();
        }
    }

    /**
     * Format value with target pattern
     *
     * @param value   format value -- This is a timestamp
     * @param pattern time pattern
     * @return format string
     */
    public static String formatTime(long value, String pattern) {
        DateFormat dateFormat = getFormat(pattern);
        // The long is formatted as epoch milliseconds.
        return dateFormat.format(value);
    }
}
