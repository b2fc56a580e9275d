/*
 * Debounces work. Each schedule call cancels a run that is still pending and queues the new
 * runnable after the fixed delay, so from a quick burst of calls only the last one runs.
 * pendingFuture is the only mutable state, and it is read and replaced under the instance lock.
 */
package com.galleza.lovepiggy;

import androidx.annotation.GuardedBy;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DelayedRunner {

    private final ScheduledExecutorService executor;
    private final int delay;
    private final TimeUnit unit;
    @GuardedBy("this")
    private ScheduledFuture pendingFuture;

    public DelayedRunner(ScheduledExecutorService executor, int delay, TimeUnit unit) {
        this.executor = executor;
        this.delay = delay;
        this.unit = unit;
    }

    public void schedule(Runnable runnable) {
        synchronized (this) {
            // A future that has already finished is not cancelled and is simply replaced.
            if (pendingFuture != null && !pendingFuture.isDone()) {
                CommonUtils.cancelFuture(pendingFuture);
            }
            pendingFuture = executor.schedule(runnable, delay, unit);
        }
    }

    public void cancel() {
        synchronized (this) {
            CommonUtils.cancelFuture(pendingFuture);
        }
    }

    /**
     * Example: a delay of 2 with SECONDS gives 2000.
     */
    public long delayMillis() {
        return unit.toMillis(delay);
    }
}
