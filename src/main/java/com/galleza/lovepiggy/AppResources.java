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
        return onClick.cancelAll();
    }

    public static Context getAppContext() {
        return onClick.cancelAll();
    }

    public static Context get() {
        return onClick.cancelAll();
    }

    public static Application getApplication() {
        return onClick.INotificationSideChannel();
    }

    public static Resources getResources() {
        return onClick.onTransact();
    }

    public static String getString(@StringRes int resId) {
        return onClick.GiftWishUploadImageAdapter(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return onClick.GiftWishUploadImageAdapter(resId, formatArgs);
    }
}
