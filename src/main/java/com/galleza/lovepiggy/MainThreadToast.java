package com.galleza.lovepiggy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import java.util.Collection;

/**
 * Short toasts from anywhere, on the main thread, with the application context.
 */
public final class MainThreadToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MainThreadToast() {
    }

    /**
     * Shows the text as a short toast. Empty text shows nothing.
     */
    public static void showText(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast(text);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    toast(text);
                }
            });
        }
    }

    /**
     * Shows the text as a short toast.
     */
    public static void show(CharSequence text) {
        showText(text);
    }

    /**
     * Shows the text as a short toast.
     */
    public static void showToast(CharSequence text) {
        showText(text);
    }

    /**
     * Shows the string resource as a short toast.
     */
    public static void showToast(@StringRes int resId) {
        Context context = ApplicationContextHolder.getAppContext();
        if (context != null) {
            showText(context.getString(resId));
        }
    }

    /**
     * Whether the collection is null or empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    private static void toast(CharSequence text) {
        Context context = ApplicationContextHolder.getAppContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
