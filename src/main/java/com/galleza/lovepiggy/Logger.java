/*
 * Logging contract with four levels. DEFAULT sends each level to the Android logcat method of the
 * same level, passing tag and message through unchanged.
 */
package com.galleza.lovepiggy;

import android.util.Log;

import androidx.annotation.Nullable;

public interface Logger {

    void error(String tag, String msg, @Nullable Throwable throwable);

    void warn(String tag, String msg);

    void info(String tag, String msg);

    void debug(String tag, String msg);

    /**
     * Shared instance stored as a constant in the interface; it has no state of its own.
     */
    Logger DEFAULT = new LogcatLogger();

    class LogcatLogger implements Logger {

        @Override
        public void error(String tag, String msg, Throwable throwable) {
            Log.e(tag, msg, throwable);
        }

        @Override
        public void warn(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void info(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void debug(String tag, String msg) {
            Log.d(tag, msg);
        }
    }
}
