/*
 * Rate-limits an action with an interval that grows. throttle runs the action at once when at
 * least the current interval has passed since the last run, and then multiplies the interval,
 * capped at maxInterval. Otherwise it schedules one deferred retry for the remaining time, and
 * that retry re-enters throttle. Calls made while a retry is pending are dropped. Intervals are
 * scheduled as milliseconds, and reset goes back to the base interval and cancels any pending
 * retry.
 */
package com.galleza.lovepiggy;

import androidx.annotation.FloatRange;
import androidx.annotation.GuardedBy;
import androidx.annotation.IntRange;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Throttler {

    private final int baseInterval;
    private final float multiplier;
    private final int maxInterval;
    @GuardedBy("this")
    private ScheduledFuture pendingFuture;
    @GuardedBy("this")
    private int currentInterval = -1;

    /**
     * Written and read under the lock in throttle, and kept volatile. Zero means the first call runs
     * immediately.
     */
    private volatile long lastRunTime;

    public Throttler(@IntRange(from = 1) int baseInterval, @FloatRange(from = 1.0)
            float multiplier, @IntRange(from = 1) int maxInterval) {
        this.baseInterval = baseInterval;
        this.multiplier = multiplier;
        this.maxInterval = maxInterval;
    }

    public void increaseInterval() {
        synchronized (this) {
            if (currentInterval <= 0) {
                currentInterval = baseInterval;
            } else {
                // The int cast truncates. With base 100, multiplier 1.5 and max 1000 the steps are
                // 100, 150, 225, 337, 505, 757, 1000, and then it stays at 1000.
                currentInterval = Math.min((int) (currentInterval * multiplier), maxInterval);
            }
        }
    }

    public int getInterval() {
        synchronized (this) {
            if (currentInterval > 0) {
                return currentInterval;
            }
            // An unset interval of -1 is replaced here by the base, so the first check after a
            // reset compares against baseInterval.
            return currentInterval = baseInterval;
        }
    }

    public void reset() {
        synchronized (this) {
            currentInterval = -1;
            cancelPending();
        }
    }

    public void throttle(ScheduledExecutorService executorService, Runnable action) {
        final long intervalFromLastRun;
        final boolean runNow;
        synchronized (this) {
            intervalFromLastRun = CommonUtils.now() - lastRunTime;
            // getInterval takes the same lock again; Java monitors are reentrant, so this does not
            // deadlock.
            runNow = intervalFromLastRun >= getInterval();
            if (runNow) {
                lastRunTime = CommonUtils.now();
                // The interval grows after every immediate run, so repeated bursts are spaced
                // further and further apart.
                increaseInterval();
            }
        }
        if (runNow) {
            // Running outside the lock keeps a slow action from blocking other callers.
            action.run();
        } else {
            long delayNext = getInterval();
            synchronized (this) {
                // While a retry is waiting, the action from this call is discarded and the one
                // captured earlier runs instead.
                if (pendingFuture != null && !pendingFuture.isDone()) {
                    return;
                }
                // Example: with an interval of 200 and 50 ms elapsed since the last run, the retry
                // fires after 150 ms.
                pendingFuture = executorService.schedule(
                        () -> scheduleRun(executorService, action),
                        delayNext - intervalFromLastRun,
                        TimeUnit.MILLISECONDS
                );
            }
        }
    }

    /**
     * The retry goes through the same elapsed-time check, so it runs only if the interval has
     * passed by then.
     */
    private void scheduleRun(ScheduledExecutorService executorService, Runnable action) {
        throttle(executorService, action);
    }

    /**
     * Cancels only the retry; unlike reset, the current interval is left as it is.
     */
    public void cancelPending() {
        synchronized (this) {
            CommonUtils.cancelFuture(pendingFuture);
        }
    }
}
