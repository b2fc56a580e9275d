package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.logger.config.IKLogConfig;

import java.util.ArrayList;

/**
 * The log paths that a log upload packs: the logger's directory when the logger is set up.
 */
public final class LogFileHelper {

    private LogFileHelper() {
    }

    public static ArrayList<String> getLogFileName() {
        ArrayList<String> paths = new ArrayList<>();
        IKLogConfig config = IKLog.getLoggerConfig();
        if (config != null && config.logPath != null) {
            paths.add(config.logPath);
        }
        return paths;
    }
}
