/*
 * Formats a message and writes it through the mars xlog Log, always at info level, with the
 * requested level kept only as a "[V]" to "[E]" mark at the front of the text.
 */
package com.quavatro.cyvozo.logger.recorder;

import com.quavatro.cyvozo.logger.utils.StringUtils;
import com.tencent.mars.xlog.Log;

/**
 * Writes formatted log lines to the installed log writer, each marked with its level.
 */
public class IKLogRecorder {

    public static void v(String tag, String format, Object... args) {
        write("V", tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        write("D", tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        write("I", tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        write("W", tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        write("E", tag, format, args);
    }

    private static void write(String level, String tag, String format, Object... args) {
        // Every level ends up in Log.i, so filtering by level has to read the mark; e.g. e("T",
        // "n=%d", 5) writes "[E] n=5", and a format that doesn't fit its args writes the raw
        // format string.
        Log.i(tag, "[" + level + "] " + StringUtils.format(format, args));
    }
}
