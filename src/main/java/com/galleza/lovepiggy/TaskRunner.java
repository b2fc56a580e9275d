/*
 * Contract for a runnable task bound to a thread, with lifecycle controls, timed waits on a
 * monitor, elapsed time and Runnable wrapping.
 */
package com.galleza.lovepiggy;

public interface TaskRunner {
    void bindThread(Thread thread);
    void start();
    void pause();
    void resume();
    void stop();
    void waitOn(Object object, long timeoutMillis);
    long elapsedTime();
    Runnable wrap(Runnable runnable);
}
