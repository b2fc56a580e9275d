/*
 * Every caller gets the same single-thread scheduler, so its tasks never run in parallel and a
 * slow task delays the ones queued after it.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The scheduler of the long connection (heartbeats, reconnects, timeouts).
 */
public final class ConnExecutors {

    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "conn-scheduler");
        // A daemon thread does not keep the JVM alive while tasks are still pending.
        thread.setDaemon(true);
        return thread;
    });

    private ConnExecutors() {
    }

    public static ScheduledExecutorService scheduler() {
        return SCHEDULER;
    }
}
