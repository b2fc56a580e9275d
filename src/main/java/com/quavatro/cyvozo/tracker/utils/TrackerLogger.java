/*
 * Writes tracker messages to the Android log under one tag. d and i look up the current config on
 * every call, so they stay silent until Trackers has a config that reports debuggable, while e
 * always logs.
 */
package com.quavatro.cyvozo.tracker.utils;

import android.util.Log;

import com.quavatro.cyvozo.tracker.TrackerConfig;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Log of the tracker. Debug and info lines are written only when the config is debuggable.
 */
public final class TrackerLogger {

    private static final String TAG = "Trackers";

    private TrackerLogger() {
    }

    private static boolean debuggable() {
        TrackerConfig config = Trackers.getInstance().getTrackerConfig();
        return config != null && config.isDebuggable();
    }

    public static void d(String msg) {
        if (debuggable()) {
            // String.valueOf makes a null message print as "null".
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (debuggable()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
