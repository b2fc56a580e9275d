package com.galleza.lovepiggy;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.StringRes;

/** String and resource lookups on the application; the application is held by GlobalContext. */
public class ResourceUtils {

    public static String getString(@StringRes int resId) {
        return GlobalContext.getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return GlobalContext.getString(resId, formatArgs);
    }

    public static Resources getResources() {
        return GlobalContext.getResources();
    }

    /** The app's own link scheme. */
    public static String getAppScheme() {
        return SchemeUtils.appScheme;
    }
}
