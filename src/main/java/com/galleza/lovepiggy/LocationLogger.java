package com.galleza.lovepiggy;

/**
 * Receives the log lines of {@link LocationClient}.
 */
public interface LocationLogger {

    void log(String log);
}
