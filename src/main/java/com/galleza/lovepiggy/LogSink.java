/*
 * Contract for a log destination that reports whether it logs, takes ready and visible flags, and
 * accepts plain, leveled and tagged messages.
 */
package com.galleza.lovepiggy;

public interface LogSink {
    boolean isLoggable();

    void setReady(boolean isReady);

    void setVisible(boolean isVisible);

    void onMessage(String message);

    void onMessage(String message, String level);

    void logError(String logTag, String text, Throwable throwable);

    void logWarn(String logTag, String text);

    void logInfo(String logTag, String text);

    void logDebug(String logTag, String text);
}
