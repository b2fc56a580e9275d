package com.quavatro.cyvozo.logger.utils;

import java.util.Locale;

/**
 * Log text helpers.
 */
public class StringUtils {
    /** format with args; the format itself when there are no args or they don't fit. */
    public static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (Exception e) {
            return format;
        }
    }
}
