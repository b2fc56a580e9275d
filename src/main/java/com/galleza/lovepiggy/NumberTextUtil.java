package com.galleza.lovepiggy;

/**
 * Count display under the name the profile gift wall uses; hands on to {@link NumberFormatter}.
 */
public class NumberTextUtil {

    public static String format(long count) {
        return NumberFormatter.format(count);
    }
}
