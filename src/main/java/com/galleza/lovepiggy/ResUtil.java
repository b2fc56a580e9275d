package com.galleza.lovepiggy;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * Resource access under another name; hands on to {@link ResUtils}.
 */
public final class ResUtil {

    private ResUtil() {
    }

    public static String getString(@StringRes int resId) {
        return ResUtils.getString(resId);
    }

    public static Context getAppContext() {
        return ResUtils.getAppContext();
    }
}
