/*
 * Static pass-throughs with no state of their own: each method returns what the matching
 * GlobalContext call returns, so a caller needs no Context of its own.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.StringRes;

/** String and resource lookups on the application; the application is held by GlobalContext. */
public class ResourceUtil {

    public static String getString(@StringRes int resId) {
        return GlobalContext.getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return GlobalContext.getString(resId, formatArgs);
    }

    /**
     * The same GlobalContext call as the varargs getString, so both names give the same text for
     * the same id and arguments.
     */
    public static String formatString(@StringRes int resId, Object... formatArgs) {
        return GlobalContext.getString(resId, formatArgs);
    }

    public static Resources getResources() {
        return GlobalContext.getResources();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return GlobalContext.getDisplayMetrics();
    }

    public static Context getAppContext() {
        return GlobalContext.getAppContext();
    }

}
