package com.galleza.lovepiggy;

import androidx.annotation.StringRes;

/**
 * App strings under another name; ResUtils holds the logic.
 */
public final class StringResources {
    private StringResources() {
    }

    public static String getString(@StringRes int resId) {
        return ResUtils.getString(resId);
    }

    public static String format(@StringRes int resId, Object... formatArgs) {
        return ResUtils.format(resId, formatArgs);
    }
}
