package com.quavatro.cyvozo.base.utils;

import androidx.annotation.StringRes;

import com.galleza.lovepiggy.GlobalContext;

/** String lookups on the application; the application is held by GlobalContext. */
public class ResourceUtils {

    public static String getString(@StringRes int resId) {
        return GlobalContext.getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return GlobalContext.getString(resId, formatArgs);
    }
}
