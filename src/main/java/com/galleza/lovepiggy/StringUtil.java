package com.galleza.lovepiggy;

import android.text.TextUtils;

import androidx.annotation.StringRes;

public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static String getString(@StringRes int resId) {
        return GlobalContext.getString(resId);
    }

    /** True for a count too large for an int, or not a number at all. */
    public static boolean isLargeNumber(String number) {
        try {
            return Long.parseLong(number.trim()) > Integer.MAX_VALUE;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
