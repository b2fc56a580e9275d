package com.galleza.lovepiggy;

import androidx.annotation.StringRes;

/**
 * App strings by id (from onClick, the app's resource holder).
 */
public final class ResourceText {

    private ResourceText() {
    }

    public static String getString(@StringRes int resId) {
        return ApplicationContextHolder.getString(resId);
    }

    public static String formatString(@StringRes int resId, Object... args) {
        return ApplicationContextHolder.getResString(resId, args);
    }
}
