/*
 * Sends info-level log lines through IKLog with every tag prefixed by a common marker.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * 会所日志工具
 */

public class ClubLogger {
    public static void log(final String tag, final String log){
        // The tag becomes "ClubLogger_" plus the caller's tag, for example "seat" logs under
        // "ClubLogger_seat"; an empty varargs array is passed because the message carries no
        // format arguments.
        IKLog.i("ClubLogger_" + tag, log, new Object[0]);
    }
}
