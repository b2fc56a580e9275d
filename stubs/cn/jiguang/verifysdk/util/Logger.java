// Stand-in for the JVerification one-key-login SDK (not served by any registry): its logger, writing to android.util.Log; debug
// lines only when debugEnabled is set.
package cn.jiguang.verifysdk.util;

import android.util.Log;

public class Logger {
    public static boolean debugEnabled = false;

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void debugError(String tag, String msg, Throwable error) {
        if (debugEnabled) {
            Log.e(tag, msg, error);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
