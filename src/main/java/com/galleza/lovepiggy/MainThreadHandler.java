/*
 * Static helpers that post, delay or cancel Runnables on one Handler bound to the main looper, so
 * work submitted from any thread runs on the UI thread.
 */
package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler {
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Object lock = new Object();

    public static boolean post(Runnable r) {
        if (handler != null) {
            return handler.post(r);
        } else {
            return false;
        }
    }

    public static boolean postDelayed(Runnable r, long delayInMillis) {
        if (handler != null) {
            return handler.postDelayed(r, delayInMillis);
        } else {
            return false;
        }
    }

    public static void remove(Runnable r) {
        // Reads the field into a local, so the null check and the removal use the same reference.
        // Every pending post of this exact Runnable is removed.
        Handler h = handler;
        if (h == null) {
            return;
        }

        h.removeCallbacks(r);
    }

    /**
     * The main-looper handler that post and postDelayed use.
     */
    public static Handler getHandler() {
        return handler;
    }
}
