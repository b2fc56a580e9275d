package com.galleza.lovepiggy;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Reports caught errors: logged and handed to the crash reporter as caught exceptions.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void report(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
        try {
            CrashReport.postCatchedException(throwable);
        } catch (Throwable ignored) {
            // crash reporter not started
        }
    }

    public static void report(String message) {
        report(new Exception(message), message);
    }
}
