package com.galleza.lovepiggy;

/**
 * Holds the logger that {@link Logs} writes to.
 */
public final class Dispatchers {

    private static volatile Logger logger = Logger.DEFAULT;

    private Dispatchers() {
    }

    public static Logger getLogger() {
        return logger;
    }
}
