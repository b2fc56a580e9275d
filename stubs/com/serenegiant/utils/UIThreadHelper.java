// Stand-in for the serenegiant common utilities' UIThreadHelper (not served by any registry): posts
// a task to the main thread after a delay in milliseconds.
package com.serenegiant.utils;

import android.os.Handler;
import android.os.Looper;

public class UIThreadHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UIThreadHelper() {
    }

    public static void runOnUiThread(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
