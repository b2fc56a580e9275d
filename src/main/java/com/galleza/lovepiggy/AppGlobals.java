/*
 * Static access to the application, its context, strings and the notification service, each read
 * through ApplicationContextHolder.
 */
package com.galleza.lovepiggy;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.StringRes;

/**
 * The application, its context, strings and system services (held by onClick).
 */
public final class AppGlobals {

    private AppGlobals() {
    }

    public static Application getApplication() {
        return ApplicationContextHolder.getApplication();
    }

    public static Context getContext() {
        return ApplicationContextHolder.getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    /**
     * Plain strings use ApplicationContextHolder.getString, while formatString uses getResString,
     * so the two go through separate holder methods.
     */
    public static String getString(@StringRes int resId) {
        return ApplicationContextHolder.getString(resId);
    }

    public static String formatString(@StringRes int resId, Object... args) {
        return ApplicationContextHolder.getResString(resId, args);
    }

    public static NotificationManager getNotificationManager() {
        // The system service lookup returns Object, so the result is cast to NotificationManager
        // here.
        return (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
