package com.galleza.lovepiggy;

import android.util.Log;

public class LogUtils {

    // Reads the debug flag so that DebugConfig is initialised with this class.
    static {
        boolean debug = DebugConfig.DEBUG;
    }

    /**
     * Logs only when debug is true, at error level. msg and value go on separate lines, each
     * prefixed with "==>".
     */
    public static void logIfEnabled(String tag, String msg, Object value, boolean debug) {
        if (debug) {
            StringBuilder builder = new StringBuilder("==>");
            builder.append(msg).append("\n");
            builder.append("==>").append(value);
            Log.e(tag, builder.toString());
        }
    }
}
