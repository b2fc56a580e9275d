/*
 * Static logging facade. Each call asks Dispatchers.getLogger() for the current logger at that
 * moment, so callers never keep a logger reference of their own.
 */
package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

public final class Logs {

    public static void error(String tag, String msg, @Nullable Throwable throwable) {
        Dispatchers.getLogger().error(tag, msg, throwable);
    }

    public static void warn(String tag, String msg) {
        Dispatchers.getLogger().warn(tag, msg);
    }

    public static void info(String tag, String msg) {
        Dispatchers.getLogger().info(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Dispatchers.getLogger().debug(tag, msg);
    }
}
