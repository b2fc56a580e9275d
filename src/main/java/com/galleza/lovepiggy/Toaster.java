package com.galleza.lovepiggy;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Toasts under another name; ToastHelper shows them.
 */
public final class Toaster {

    private Toaster() {
    }

    public static void show(CharSequence message) {
        ToastHelper.show(message);
    }

    public static void show(@StringRes int resId) {
        ToastHelper.show(resId);
    }

    public static void toast(CharSequence message) {
        ToastHelper.show(message);
    }

    /**
     * A toast of the given length (Toast.LENGTH_SHORT or LENGTH_LONG) in context.
     */
    public static void show(Context context, CharSequence message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, duration).show();
    }
}
