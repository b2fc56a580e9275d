package com.galleza.lovepiggy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts that replace one another: a new one hides the one shown before, and cancelAll() hides
 * the current one (for example a "saving..." toast once the save is done). Runs on the main
 * thread with the application context.
 */
public final class setGravity {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    private setGravity() {
    }

    /**
     * Shows text as a long toast, for a job that is still running.
     */
    public static void GiftWishUploadImageAdapter(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * Shows text as a short toast.
     */
    public static void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * Shows text as a short toast.
     */
    public static void cancel(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * Shows text as a short toast.
     */
    public static void cancelAll(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * Hides the toast shown last, if any.
     */
    public static void cancelAll() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                    current = null;
                }
            }
        });
    }

    private static void show(final CharSequence text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context context = ApplicationContextHolder.getAppContext();
                if (context == null) {
                    return;
                }
                if (current != null) {
                    current.cancel();
                }
                current = Toast.makeText(context, text, duration);
                current.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
