package com.galleza.lovepiggy;

/**
 * Where the app's log lines go: the logger that Logs hands each message to (logcat by default).
 */
public final class Dispatchers {
    private static final Logger logger = Logger.DEFAULT;

    private Dispatchers() {
    }

    public static Logger getLogger() {
        return logger;
    }
}
