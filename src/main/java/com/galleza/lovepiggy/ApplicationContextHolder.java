package com.galleza.lovepiggy;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.StringRes;

/**
 * Global holder of the application context and its resources. The application hands itself in
 * from attachBaseContext and onCreate; everything else reads the context, strings, resources and
 * display metrics from here.
 */
public final class ApplicationContextHolder {

    private static Application sApplication;
    private static Context sContext;

    private ApplicationContextHolder() {
    }

    /**
     * Keeps the application. Called from attachBaseContext and again from onCreate.
     */
    public static void setApplication(Application application) {
        sApplication = application;
        GlobalContext.application = application;
        if (sContext == null) {
            sContext = application;
        }
    }

    /**
     * Keeps the context that {@link #getContext()} returns,
     * and reads the screen metrics that {@link DisplayUtils} hands out.
     */
    public static void setContext(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        DisplayUtils.initScreenMetrics(sContext);
    }

    /**
     * The application context.
     */
    public static Context getContext() {
        return sContext != null ? sContext : sApplication;
    }

    /**
     * The application context (same as {@link #getContext()}).
     */
    public static Context getAppContext() {
        return getContext();
    }

    /**
     * The application.
     */
    public static Application getApplication() {
        return sApplication;
    }

    /**
     * The application's resources.
     */
    public static Resources getResources() {
        return getAppContext().getResources();
    }

    /**
     * The display metrics of the application's resources.
     */
    public static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    /**
     * The string of the given id.
     */
    public static String getResString(@StringRes int resId) {
        return getResources().getString(resId);
    }

    /**
     * The string of the given id, formatted with the given arguments.
     */
    public static String getResString(@StringRes int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    /**
     * The string of the given id.
     */
    public static String getString(@StringRes int resId) {
        return getResString(resId);
    }

    /**
     * The application's package name.
     */
    public static String getPackageName() {
        return getAppContext().getPackageName();
    }

    /**
     * Whether the application is a debuggable build.
     */
    public static boolean isDebuggable() {
        Context context = getAppContext();
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The system's ActivityManager.
     */
    public static ActivityManager getActivityManager() {
        return (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
    }
}
