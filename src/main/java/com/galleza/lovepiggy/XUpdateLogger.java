/*
 * Static logger that forwards messages to an IXLogger printer. A message is passed on only when
 * logging is enabled, a printer is set, and the level reaches a minimum.
 */
package com.galleza.lovepiggy;

import android.util.Log;

public final class XUpdateLogger {

    private static IXLogger printer = new FilterTag();

    private static String TAG = "[XUpdate]";

    private static boolean enabled = false;

    /**
     * With this value, all the standard Log levels used here fall below it (DEBUG 3, INFO 4, ERROR
     * 6), so each call is dropped.
     */
    private static int minLevel = 10;

    public static void d(String msg) {
        if (isLoggable(Log.DEBUG)) {
            printer.log(Log.DEBUG, TAG, msg, null);
        }
    }

    public static void d(String tag, String msg) {
        if (isLoggable(Log.DEBUG)) {
            printer.log(Log.DEBUG, tag, msg, null);
        }
    }

    public static void i(String msg) {
        if (isLoggable(Log.INFO)) {
            printer.log(Log.INFO, TAG, msg, null);
        }
    }


    /**
     * Passes a null message, so only the throwable is logged.
     */
    public static void e(Throwable t) {
        if (isLoggable(Log.ERROR)) {
            printer.log(Log.ERROR, TAG, null, t);
        }
    }

    public static void e(String msg, Throwable t) {
        if (isLoggable(Log.ERROR)) {
            printer.log(Log.ERROR, TAG, msg, t);
        }
    }

    private static boolean isLoggable(int level) {
        // A null printer drops the message instead of failing.
        return printer != null && enabled && level >= minLevel;
    }
}
