package com.galleza.lovepiggy;

import android.util.Log;

/**
 * The logcat printer of XUpdateLogger. An error is written after the message; a null message
 * logs only the error.
 */
public class FilterTag implements IXLogger {

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        String text = message == null ? "" : message;
        if (t != null) {
            text = text + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tag, text);
    }
}
