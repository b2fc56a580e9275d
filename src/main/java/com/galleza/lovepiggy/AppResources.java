package com.galleza.lovepiggy;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.StringRes;

/**
 * The application context, its resources and strings, under the name the profile, home and chat
 * code use; hands on to {@link onClick}, the holder the application fills at start.
 */
public class AppResources {

    public static Context getContext() {
        return ApplicationContextHolder.getAppContext();
    }

    public static Context getAppContext() {
        return ApplicationContextHolder.getAppContext();
    }

    public static Context get() {
        return ApplicationContextHolder.getAppContext();
    }

    public static Application getApplication() {
        return ApplicationContextHolder.getApplication();
    }

    public static Resources getResources() {
        return ApplicationContextHolder.getResources();
    }

    public static String getString(@StringRes int resId) {
        return ApplicationContextHolder.getResString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return ApplicationContextHolder.getResString(resId, formatArgs);
    }
}
