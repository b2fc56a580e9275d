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
        return onClick.INotificationSideChannel();
    }

    public static Context getContext() {
        return onClick.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static String getString(@StringRes int resId) {
        return onClick.getString(resId);
    }

    public static String formatString(@StringRes int resId, Object... args) {
        return onClick.GiftWishUploadImageAdapter(resId, args);
    }

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
