package com.galleza.lovepiggy;

/**
 * Count display under the name the home and PK code use; hands on to {@link NumberFormatter}.
 */
public class NumberFormatUtil {

    public static String formatCount(long count) {
        return NumberFormatter.format(count);
    }

    public static String formatNumber(long count) {
        return NumberFormatter.format(count);
    }
}
