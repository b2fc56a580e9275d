package com.galleza.lovepiggy;

import androidx.annotation.GuardedBy;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A timeout that runs a task unless cancelled first. Made with a base and a max, the timeout
 * starts at base and doubles (up to max) each time it expires; cancel puts it back to base.
 */
public class TimeoutTimer {

    private static int nextId = 0;

    private final ScheduledExecutorService scheduler;
    private final long baseTimeout;
    private final long maxTimeout;
    private final TimeUnit unit;

    @GuardedBy("this")
    private long timeout;
    @GuardedBy("this")
    private ScheduledFuture<?> future;
    @GuardedBy("this")
    private int id;

    public TimeoutTimer(ScheduledExecutorService scheduler, long timeout, TimeUnit unit) {
        this(scheduler, timeout, timeout, unit);
    }

    public TimeoutTimer(long baseTimeout, long maxTimeout, TimeUnit unit) {
        this(ConnExecutors.scheduler(), baseTimeout, maxTimeout, unit);
    }

    private TimeoutTimer(ScheduledExecutorService scheduler, long baseTimeout, long maxTimeout, TimeUnit unit) {
        this.scheduler = scheduler;
        this.baseTimeout = baseTimeout;
        this.maxTimeout = Math.max(baseTimeout, maxTimeout);
        this.unit = unit;
        this.timeout = baseTimeout;
    }

    /**
     * Replaces any pending timeout with a new one running onTimeout.
     */
    public void start(Runnable onTimeout) {
        synchronized (this) {
            cancelPending();
            synchronized (TimeoutTimer.class) {
                id = ++nextId;
            }
            final long current = timeout;
            final int startId = id;
            future = scheduler.schedule(() -> {
                synchronized (TimeoutTimer.this) {
                    if (id != startId || future == null) {
                        return;
                    }
                    timeout = Math.min(maxTimeout, current * 2);
                }
                onTimeout.run();
            }, current, unit);
        }
    }

    public void schedule(Runnable onTimeout) {
        start(onTimeout);
    }

    public void cancel() {
        synchronized (this) {
            cancelPending();
            timeout = baseTimeout;
        }
    }

    private void cancelPending() {
        if (future != null && !future.isDone()) {
            future.cancel(false);
        }
        future = null;
    }

    /**
     * The timeout that the next start waits for, in the unit given.
     */
    public long getTimeout() {
        synchronized (this) {
            return timeout;
        }
    }

    /**
     * Number of the latest start, so events can tell timeouts apart.
     */
    public int getId() {
        synchronized (this) {
            return id;
        }
    }
}
