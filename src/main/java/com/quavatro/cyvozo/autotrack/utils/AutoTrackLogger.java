package com.quavatro.cyvozo.autotrack.utils;

import android.util.Log;

import com.quavatro.cyvozo.autotrack.AutoTrackConstants;

/**
 * Log of the auto track. Debug and info lines are written only when the config is debuggable.
 */
public final class AutoTrackLogger {

    private static final String TAG = "AutoTrack";

    private AutoTrackLogger() {
    }

    public static void d(String msg) {
        if (AutoTrackConstants.isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (AutoTrackConstants.isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
