/*
 * Static logging helper that writes debug and error messages to the Android log when logging is
 * switched on.
 */
package com.galleza.lovepiggy;

import android.util.Log;

public class McsLogger {


    /**
     * Acts as a master switch, because a message is logged only when both its level flag and
     * isDebug are true.
     */
    private static boolean isDebug = true;

    private static boolean verboseLogEnabled = true;
    private static boolean debugLogEnabled = true;
    private static boolean warnLogEnabled = false;
    private static boolean errorLogEnabled = true;
    private static boolean infoLogEnabled = false;

    private static String logPrefix = "-->";
    private static String logTag = "MCS";

    /**
     * Sets every flag to the same value, which also turns on warn and info, both off by default.
     */
    public static void setLogEnabled(boolean enabled) {
        isDebug = enabled;
        infoLogEnabled = enabled;
        debugLogEnabled = enabled;
        warnLogEnabled = enabled;
        verboseLogEnabled = enabled;
        errorLogEnabled = enabled;
    }

    public static void d(String msg) {
        if (debugLogEnabled && isDebug) {
            // The tag is fixed and the text is prefixed, so d("x") logs "MCS-->x".
            Log.d("mcssdk---", logTag + logPrefix + msg);
        }
    }


    public static void e(String msg) {
        if (errorLogEnabled && isDebug) {
            Log.e("mcssdk---", logTag + logPrefix + msg);
        }
    }
}
