/*
 * Exposes one static Application and reads the context, resources, display metrics, package name
 * and strings from it. The public field is never set here, so it must be assigned before any
 * getter runs. Until then get and getAppContext return null and every other getter throws
 * NullPointerException.
 */
package com.galleza.lovepiggy;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.StringRes;

/**
 * Holds the process-wide application. BaseInkeApplication hands it over through
 * ApplicationContextHolder.setApplication(app); AppContext, AppContextHolder and the resource helpers
 * all read it from here.
 */
public class GlobalContext {

    public static Application application;

    public static Application get() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static Resources getResources() {
        return application.getResources();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return application.getResources().getDisplayMetrics();
    }

    public static String getPackageName() {
        return application.getPackageName();
    }

    public static String getString(@StringRes int resId) {
        return application.getString(resId);
    }

    /**
     * The formatArgs fill the string resource's placeholders as String.format would.
     */
    public static String getString(@StringRes int resId, Object... formatArgs) {
        return application.getString(resId, formatArgs);
    }
}
