/*
 * Wraps android.util.Log with a static level threshold. verbose logs only at level 0, debug at up
 * to 1, info at up to 2 and error at up to 4. level is never changed in this class, so every
 * method logs.
 */
package com.galleza.lovepiggy;

import android.util.Log;

public class LevelLogger {
    private static int level = 0;
    public static void verbose(String tag, String format,  Object... args) {
        if (level > 0) return;
        String value;
        // With no args the format is logged verbatim, so a message containing '%' is never passed
        // to String.format.
        if (args.length > 0) {
            value = String.format(format, args);
        } else {
            value = format;
        }
        Log.v(tag, value);
    }
    public static void debug(String tag, String msg) {
        if (level > 1) return;
        Log.d(tag, msg);
    }
    public static void debug(String tag, String format,  Object... args) {
        if (level > 1) return;
        String value;
        if (args.length > 0) {
            value = String.format(format, args);
        } else {
            value = format;
        }
        Log.d(tag, value);
    }
    public static void info(String tag, String msg) {
        if (level > 2) return;
        Log.i(tag, msg);
    }
    public static void info(String tag, String format, Object... args) {
        if (level > 2) return;
        String value;
        if (args.length > 0) {
            value = String.format(format, args);
        } else {
            value = format;
        }
        Log.i(tag, value);
    }
    public static void error(String tag, String msg) {
        if (level > 4) return;
        Log.e(tag, msg);
    }
}
