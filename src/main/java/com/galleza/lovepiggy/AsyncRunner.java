/*
 * Runs background work one task at a time on a shared single-thread executor and posts work back
 * to the Android main thread through a Handler.
 */
package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncRunner {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable command) {
        executor.execute(command);
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
