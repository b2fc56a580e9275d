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
public final class onClick {

    private static Application sApplication;
    private static Context sContext;

    private onClick() {
    }

    /**
     * Keeps the application. Called from attachBaseContext and again from onCreate.
     */
    public static void INotificationSideChannel(Application application) {
        sApplication = application;
        GlobalContext.application = application;
        if (sContext == null) {
            sContext = application;
        }
    }

    /**
     * Keeps the context that {@link #GiftWishUploadImageAdapter$GiftWishAddImageViewHolder()} returns,
     * and reads the screen metrics that {@link DisplayUtils} hands out.
     */
    public static void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        DisplayUtils.initScreenMetrics(sContext);
    }

    /**
     * The application context.
     */
    public static Context GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        return sContext != null ? sContext : sApplication;
    }

    /**
     * The application context (same as {@link #GiftWishUploadImageAdapter$GiftWishAddImageViewHolder()}).
     */
    public static Context cancelAll() {
        return GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
    }

    /**
     * The application.
     */
    public static Application INotificationSideChannel() {
        return sApplication;
    }

    /**
     * The application's resources.
     */
    public static Resources onTransact() {
        return cancelAll().getResources();
    }

    /**
     * The display metrics of the application's resources.
     */
    public static DisplayMetrics INotificationSideChannel$Stub() {
        return onTransact().getDisplayMetrics();
    }

    /**
     * The string of the given id.
     */
    public static String GiftWishUploadImageAdapter(@StringRes int resId) {
        return onTransact().getString(resId);
    }

    /**
     * The string of the given id, formatted with the given arguments.
     */
    public static String GiftWishUploadImageAdapter(@StringRes int resId, Object... formatArgs) {
        return onTransact().getString(resId, formatArgs);
    }

    /**
     * The string of the given id.
     */
    public static String getString(@StringRes int resId) {
        return GiftWishUploadImageAdapter(resId);
    }

    /**
     * The application's package name.
     */
    public static String asInterface() {
        return cancelAll().getPackageName();
    }

    /**
     * Whether the application is a debuggable build.
     */
    public static boolean setDefaultImpl() {
        Context context = cancelAll();
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The system's ActivityManager.
     */
    public static ActivityManager cancel() {
        return (ActivityManager) cancelAll().getSystemService(Context.ACTIVITY_SERVICE);
    }
}
