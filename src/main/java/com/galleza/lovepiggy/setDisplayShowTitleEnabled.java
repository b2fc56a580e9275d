/*
 * Reverses a string and encodes its bytes, in the platform default charset, as lowercase hex; "ab"
 * becomes "ba", then "6261". Null or empty input gives "".
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

public class setDisplayShowTitleEnabled {
    public static String cancel(String input) {
        String reverse = reverse(input);
        String string2hex = hexOf(reverse);
        return string2hex;
    }

    private static String hexOf(String input) {
        if(TextUtils.isEmpty(input)) return "";
        return Md5HexDigest.toHex(input.getBytes());
    }

    private static String reverse(String input) {
        if(TextUtils.isEmpty(input)) return "";
        return new StringBuilder(input).reverse().toString();
    }
}
