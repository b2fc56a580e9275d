/*
 * Schedules at most one retry at a time on an executor the caller supplies, and lengthens the wait
 * after each one. The delay, the pending future and the stopped flag are read and written only
 * under the instance lock. Once stop runs, later schedule calls return at once.
 */
package com.galleza.lovepiggy;

import androidx.annotation.GuardedBy;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Retries with a growing delay: initialDelayMs first, times factor on each retry, at most
 * maxDelayMs. cancel drops the pending retry and starts over at initialDelayMs; after stop
 * nothing is scheduled any more.
 */
public class BackoffRetryPolicy {

    private final long initialDelayMs;
    private final float factor;
    private final long maxDelayMs;

    @GuardedBy("this")
    private long nextDelayMs;
    @GuardedBy("this")
    private ScheduledFuture<?> pending;
    @GuardedBy("this")
    private boolean stopped;

    public BackoffRetryPolicy(long initialDelayMs, float factor, long maxDelayMs) {
        this.initialDelayMs = initialDelayMs;
        this.factor = factor;
        this.maxDelayMs = maxDelayMs;
        this.nextDelayMs = initialDelayMs;
    }

    public void schedule(ScheduledExecutorService scheduler, Runnable retry) {
        synchronized (this) {
            if (stopped) {
                return;
            }
            // Replacing the old retry keeps only one pending; cancel(false) lets a retry that is
            // already running finish.
            if (pending != null && !pending.isDone()) {
                pending.cancel(false);
            }
            long delay = nextDelayMs;
            // Example: initial 1000, factor 2, max 5000 gives delays 1000, 2000, 4000, 5000, 5000;
            // the cast truncates any fraction toward zero.
            nextDelayMs = Math.min(maxDelayMs, (long) (nextDelayMs * factor));
            pending = scheduler.schedule(retry, delay, TimeUnit.MILLISECONDS);
        }
    }

    public void cancel() {
        synchronized (this) {
            if (pending != null && !pending.isDone()) {
                pending.cancel(false);
            }
            pending = null;
            nextDelayMs = initialDelayMs;
        }
    }

    public void stop() {
        synchronized (this) {
            stopped = true;
            // cancel takes the same lock again, which Java's reentrant monitors allow.
            cancel();
        }
    }
}
