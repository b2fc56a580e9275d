package com.quavatro.cyvozo.logger.config;

/**
 * Settings of IKLog: tag, log and cache folders, file prefix, level, console output, size limit
 * of the log folder, class-name tags and the key the log files are sealed with.
 */
public class IKLogConfig {
    public String bizName;
    public String logPath;
    public String cachePath;
    public String namePreFix;
    public int logLevel;
    public boolean showLog;
    public long maxLogSize = 50L * 1024 * 1024;
    public boolean isTagWithClassName;
    public String pubKey = "";
}
