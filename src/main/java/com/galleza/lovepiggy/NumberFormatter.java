package com.galleza.lovepiggy;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Short display of counts (online users, fans, gifts, gold): below 100000 the number itself,
 * then in units of 10^4 ("w") and 10^8 ("e"), fractions cut, not rounded; the same tiers as the
 * campaign banner's count (BannerAdapter.formatCount), for long values.
 */
public class NumberFormatter {

    /**
     * 99999 gives "99999", 123456 gives "12.3w", 1234567 gives "123w", 123456789 gives "1.2e",
     * 9.99e10 and above give "999+e".
     */
    public static String format(long count) {
        if (count < 100000L) {
            return String.valueOf(count);
        } else if (count < 1000000L) {
            return oneDecimal(count / 10000.0D) + "w";
        } else if (count < 100000000L) {
            return (count / 10000L) + "w";
        } else if (count < 10000000000L) {
            return oneDecimal(count / 1.0E8D) + "e";
        } else if (count < 99900000000L) {
            return (count / 100000000L) + "e";
        }
        return "999+e";
    }

    public static String formatCount(long count) {
        return format(count);
    }

    private static String oneDecimal(double value) {
        DecimalFormat format = new DecimalFormat("###.0");
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(value);
    }
}
