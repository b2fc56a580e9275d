/*
 * Writes messages to Android logcat, then passes the same call to the next sink in the chain.
 */
package com.galleza.lovepiggy;

import android.util.Log;

public final class LogcatLogger extends BaseLogger {
    private LogcatLogger() {

    }

    public static LogSink create() {
        return new LogcatLogger();
    }

    @Override
    public void log(String msg, int level, String tag, String format) {
        // A null message returns here, so later sinks never see it.
        if (msg == null) return;

        // Levels 3 to 6 match android.util.Log's DEBUG through ERROR; any other value is written
        // at info.
        switch (level) {
            case 3:
                Log.d(tag, msg);
                break;
            case 4:
                Log.i(tag, msg);
                break;
            case 5:
                Log.w(tag, msg);
                break;
            case 6:
                Log.e(tag, msg);
                break;
            default:
                Log.i(tag, msg);
                break;
        }

        LogSink next = this.next;
        if (next != null) {
            next.log(msg, level, tag, format);
        }
    }
}
