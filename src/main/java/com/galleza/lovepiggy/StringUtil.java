package com.galleza.lovepiggy;

import android.text.TextUtils;

import androidx.annotation.StringRes;

/**
 * Small string checks and the app's string resources.
 */
public final class StringUtil {

    /** Counts above this do not fit the gift count view. */
    private static final long LARGEST_SHOWN_NUMBER = 9999;

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * The string resource, from the application context.
     */
    public static String getString(@StringRes int resId) {
        return onClick.cancelAll().getString(resId);
    }

    /**
     * Whether the text is a whole number too large to show (above 9999, or beyond a long).
     */
    public static boolean isLargeNumber(String text) {
        if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text)) {
            return false;
        }
        try {
            return Long.parseLong(text) > LARGEST_SHOWN_NUMBER;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
