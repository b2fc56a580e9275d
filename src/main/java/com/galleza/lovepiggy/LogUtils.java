/*
 * Thin wrappers over Android's Log that write under one shared tag, and only when the log
 * configuration singleton reports logging as enabled. The exception is logIfEnabled, which depends
 * on the caller's flag instead.
 */
package com.galleza.lovepiggy;

import android.util.Log;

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


    // Reads the debug flag so that DebugConfig is initialised with this class.
    static {
        boolean debug = DebugConfig.DEBUG;
    }

    /**
     * Ignores the shared switch and logs at error level under the caller's tag whenever debug is
     * true. The message appears as "==>msg" and "==>value" on two lines.
     */
    public static void logIfEnabled(String tag, String msg, Object value, boolean debug) {
        if (debug) {
            StringBuilder builder = new StringBuilder("==>");
            builder.append(msg).append("\n");
            builder.append("==>").append(value);
            Log.e(tag, builder.toString());
        }
    }

    /**
     * Short alias that passes through the same enabled check as debug.
     */
    public static void d(String message) {
        debug(message);
    }

    public static void e(String message, Throwable throwable) {
        if (LogConfig.getInstance().isLogEnabled()) {
            Log.e(LogConfig.TAG, message, throwable);
        }
    }
}
