package com.galleza.lovepiggy;

/**
 * String checks of the network layer.
 */
public class StringHelper {
    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
