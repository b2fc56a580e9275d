/*
 * Holds one Handler bound to the main Looper, created when the class loads, and lets any thread
 * queue Runnables onto the main thread through it.
 */
package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;

@Deprecated
public final class MediaSessionCompatApi21$CallbackProxy {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Handler getHandler() {
        return mainHandler;
    }
    private static Object lock = new Object();

    public static boolean post(Runnable action) {
        return mainHandler != null && mainHandler.post(action);
    }
}
