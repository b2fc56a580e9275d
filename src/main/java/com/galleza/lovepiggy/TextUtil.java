package com.galleza.lovepiggy;

/**
 * Text checks; see StringHelper.
 */
public class TextUtil {
    public static boolean isEmpty(CharSequence s) {
        return StringHelper.isEmpty(s);
    }
}
