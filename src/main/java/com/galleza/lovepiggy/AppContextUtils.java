/*
 * Reads strings and the package manager through ApplicationContextHolder rather than
 * GlobalContext.
 */
package com.galleza.lovepiggy;

import android.content.pm.PackageManager;

import androidx.annotation.StringRes;

/**
 * Application context helpers under another name: they hand on to {@link onClick}.
 */
public final class AppContextUtils {

    /**
     * The private constructor leaves the class with only static helpers.
     */
    private AppContextUtils() {
    }

    public static String getString(@StringRes int resId) {
        return ApplicationContextHolder.getResString(resId);
    }

    /**
     * The format arguments are passed on with the resource id to
     * ApplicationContextHolder.getResString.
     */
    public static String getString(@StringRes int resId, Object... formatArgs) {
        return ApplicationContextHolder.getResString(resId, formatArgs);
    }

    public static PackageManager getPackageManager() {
        return ApplicationContextHolder.getAppContext().getPackageManager();
    }
}
