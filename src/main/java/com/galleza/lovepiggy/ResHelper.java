package com.galleza.lovepiggy;

import androidx.annotation.StringRes;

/**
 * Resource helpers under another name: they hand on to {@link onClick}.
 */
public final class ResHelper {

    private ResHelper() {
    }

    public static String getString(@StringRes int resId) {
        return ApplicationContextHolder.getResString(resId);
    }

    public static String formatString(@StringRes int resId, Object... formatArgs) {
        return ApplicationContextHolder.getResString(resId, formatArgs);
    }
}
