/*
 * Every overload ends in show(CharSequence), so the empty check and the thread switch apply to all
 * of them. A resource id is turned into text through GlobalContext.getString before that check, on
 * the calling thread. The shared instance holds no state.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Short toasts on the application context, shown on the main thread whatever thread calls.
 * Empty or null messages are ignored. ToastUtil hands on to this class.
 */
public class ToastHelper {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final ToastHelper instance = new ToastHelper();

    /**
     * The context is ignored; every caller gets the same instance.
     */
    public static ToastHelper getInstance(Context context) {
        return instance;
    }

    public static void show(final CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // On the main thread the toast shows at once; from any other thread it is posted and
        // appears after the caller has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(GlobalContext.getAppContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GlobalContext.getAppContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void show(@StringRes int resId) {
        // An id whose string is empty gives no toast, because show skips empty text.
        show(GlobalContext.getString(resId));
    }

    /**
     * Only other names for show.
     */
    public static void showToast(CharSequence message) {
        show(message);
    }

    public static void showMessage(CharSequence message) {
        show(message);
    }

    public static void showText(CharSequence message) {
        show(message);
    }

    public static void showRes(@StringRes int resId) {
        show(resId);
    }

    public static void showResMessage(@StringRes int resId) {
        show(resId);
    }

    public static void showToastRes(@StringRes int resId) {
        show(resId);
    }
}
