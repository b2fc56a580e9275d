package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Writes a log line of the media SDK to the app log, with its source and level.
 */
public final class SdkLogReporter {

    private SdkLogReporter() {
    }

    public static void report(String log, String source, String level) {
        IKLog.i("SDKLog", "[%s][%s] %s", level, source, log);
    }
}
