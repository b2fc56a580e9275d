/*
 * Static shortcuts to the application, its context, resources, strings, package data and debug
 * flag. Almost every method hands straight on to GlobalContext. isDebug alone reads
 * ApplicationContextHolder. The package manager and application info are taken from
 * GlobalContext's application context.
 */
package com.galleza.lovepiggy;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.StringRes;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Application context access; the application is held by GlobalContext. */
public class AppContext {

    /**
     * get, getApp and getInstance are interchangeable, and each returns the same
     * GlobalContext.get() result.
     */
    public static Application get() {
        return GlobalContext.get();
    }

    public static Application getApp() {
        return GlobalContext.get();
    }

    public static Application getInstance() {
        return GlobalContext.get();
    }

    public static Context getContext() {
        return GlobalContext.getAppContext();
    }

    public static Resources getResources() {
        return GlobalContext.getResources();
    }

    public static Resources resources() {
        return GlobalContext.getResources();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return GlobalContext.getDisplayMetrics();
    }

    public static String getString(@StringRes int resId) {
        return GlobalContext.getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return GlobalContext.getString(resId, formatArgs);
    }

    public static String string(@StringRes int resId) {
        return GlobalContext.getString(resId);
    }

    /**
     * Goes through the application context rather than the Application object, as
     * getApplicationInfo does.
     */
    public static PackageManager getPackageManager() {
        return GlobalContext.getAppContext().getPackageManager();
    }

    public static String getPackageName() {
        return GlobalContext.getPackageName();
    }

    public static ApplicationInfo getApplicationInfo() {
        return GlobalContext.getAppContext().getApplicationInfo();
    }

    /** Whether the app is a debuggable build. */
    public static boolean isDebug() {
        // The flag comes from ApplicationContextHolder.isDebuggable(), not from the cyvozo.debug
        // system property that AppEnv.isDebug reads, so the two can disagree.
        return ApplicationContextHolder.isDebuggable();
    }
}
