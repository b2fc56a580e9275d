package com.galleza.lovepiggy;

import android.util.Log;

/**
 * Each call checks LogConfig when it runs, so turning logging on or off takes effect at once. All
 * output uses LogConfig.TAG.
 */
public class LogUtils {

    public static void debug(String message) {
        if (LogConfig.getInstance().isLogEnabled()) {
            Log.d(LogConfig.TAG, message);
        }
    }

    public static void warn(String message) {
        if (LogConfig.getInstance().isLogEnabled()) {
            Log.w(LogConfig.TAG, message);
        }
    }

    public static void error(String message) {
        if (LogConfig.getInstance().isLogEnabled()) {
            Log.e(LogConfig.TAG, message);
        }
    }
}
