package com.galleza.lovepiggy;

/**
 * Whether the app's debug logs are written, and the tag they use. Logging follows the debug
 * build flag.
 */
public final class LogConfig {

    public static final String TAG = "LovePiggy";

    public static final boolean DEBUG = DebugConfig.DEBUG;

    /**
     * Read on every log call, so a change takes effect at once.
     */
    public static volatile boolean enabled = DEBUG;

    private static final LogConfig INSTANCE = new LogConfig();

    private LogConfig() {
    }

    public static LogConfig getInstance() {
        return INSTANCE;
    }

    public boolean isLogEnabled() {
        return enabled;
    }
}
