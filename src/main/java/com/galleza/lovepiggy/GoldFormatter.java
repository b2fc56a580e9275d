package com.galleza.lovepiggy;

/**
 * Gold amounts in the short count form, under the name the family cards use; hands on to
 * {@link NumberFormatter}.
 */
public class GoldFormatter {

    public static String format(long gold) {
        return NumberFormatter.format(gold);
    }
}
