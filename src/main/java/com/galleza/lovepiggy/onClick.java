package com.galleza.lovepiggy;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.StringRes;

/**
 * Application-wide context and resource access, set up by BaseInkeApplication. The application
 * itself is kept in GlobalContext.
 */
public class onClick {

    /** Called from Application.attachBaseContext/onCreate. */
    public static void INotificationSideChannel(Application application) {
        GlobalContext.application = application;
    }

    /** Called from Application.onCreate with the same application. */
    public static void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Application application) {
        GlobalContext.application = application;
    }

    /** The application context. */
    public static Context GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        return GlobalContext.getAppContext();
    }

    /** The application context. */
    public static Context cancelAll() {
        return GlobalContext.getAppContext();
    }

    /** The formatted string of resId. */
    public static String cancelAll(@StringRes int resId, Object... formatArgs) {
        return GlobalContext.getString(resId, formatArgs);
    }

    public static String GiftWishUploadImageAdapter(@StringRes int resId) {
        return GlobalContext.getString(resId);
    }

    public static String getString(@StringRes int resId) {
        return GlobalContext.getString(resId);
    }

    public static Resources onTransact() {
        return GlobalContext.getResources();
    }

    public static DisplayMetrics INotificationSideChannel$Stub() {
        return GlobalContext.getDisplayMetrics();
    }

    /** The package name of the app. */
    public static String asInterface() {
        return GlobalContext.getPackageName();
    }

    public static ActivityManager cancel() {
        return (ActivityManager) GlobalContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Whether the app is a debuggable build. */
    public static boolean setDefaultImpl() {
        return (GlobalContext.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
