/*
 * Each method is a plain call into ToastHelper, so the empty-text check and the main-thread switch
 * hold for all of them.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import androidx.annotation.StringRes;

/** Short toasts; ToastHelper shows them. */
public class ToastUtil {

    public static void show(CharSequence message) {
        ToastHelper.show(message);
    }

    public static void show(@StringRes int resId) {
        ToastHelper.show(resId);
    }

    public static void showRes(@StringRes int resId) {
        ToastHelper.show(resId);
    }

    public static void showText(CharSequence message) {
        ToastHelper.show(message);
    }

    public static void showToast(CharSequence message) {
        ToastHelper.show(message);
    }

    public static void showToast(@StringRes int resId) {
        ToastHelper.show(resId);
    }

    /**
     * The context is not used; the toast uses the application context.
     */
    public static void showToast(Context context, CharSequence message) {
        ToastHelper.show(message);
    }

    public static void showToastMessage(CharSequence message) {
        ToastHelper.show(message);
    }
}
