/*
 * Keeps an array of scheduled executors for delayed work and hands them out round-robin through
 * nextScheduler. The single INSTANCE builds its array during class initialisation. start publishes
 * a new array only while the empty sentinel is in place, and shutdown swaps the sentinel back and
 * stops every executor. While stopped, nextScheduler returns an executor that is already shut
 * down, so scheduling on it is rejected.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import rx.internal.schedulers.GenericScheduledExecutorServiceFactory;

public final class SchedulerPool implements SchedulerLifecycle {

    private static final ScheduledExecutorService[] EMPTY = new ScheduledExecutorService[0];
    private static final ScheduledExecutorService SHUTDOWN_EXECUTOR;
    static {
        // A zero-thread pool shut down at once: any schedule call on it throws
        // RejectedExecutionException.
        SHUTDOWN_EXECUTOR = Executors.newScheduledThreadPool(0);
        SHUTDOWN_EXECUTOR.shutdown();
    }
    private final AtomicReference<ScheduledExecutorService[]> schedulers = new AtomicReference<ScheduledExecutorService[]>(EMPTY);

    private static int roundRobinIndex;

    public static final SchedulerPool INSTANCE = new SchedulerPool();
    private SchedulerPool() {
        start();
    }
    /**
     * Creates the executors and publishes them unless another set is already active.
     */
    public void start() {
        int coreSize = Runtime.getRuntime().availableProcessors();
        // Executor count: 8 cores gives 4, 4 gives 4, 2 gives 2, 20 gives 10, then capped at 8.
        if (coreSize > 4) {
            coreSize /= 2;
        }
        coreSize = Math.min(8, coreSize);

        ScheduledExecutorService[] sch = new ScheduledExecutorService[coreSize];

        for (int i = 0; i < coreSize; i++) {
            sch[i] = GenericScheduledExecutorServiceFactory.create();
        }


        // The compare is by identity with the EMPTY sentinel, so only the first start after
        // construction or shutdown installs its executors.
        if (schedulers.compareAndSet(EMPTY, sch)) {
            for (int i = 0; i < coreSize; i++) {
                ScheduledExecutorService s = sch[i];
                // Each executor goes to ExecutorRegistry only when the cancel policy could not be
                // enabled on it and it is a ScheduledThreadPoolExecutor.
                if (!ExecutorRegistry.tryEnableCancelPolicy(s) && s instanceof ScheduledThreadPoolExecutor) {
                    ExecutorRegistry.registerExecutor((ScheduledThreadPoolExecutor) s);
                }
            }
        } else {
            // another set of executors is already active
            for (int i = 0; i < coreSize; i++) {
                // The losing set is stopped at once, so it leaves no idle threads behind.
                sch[i].shutdownNow();
            }
        }
    }

    @Override
    public void shutdown() {
        // Retries because another thread may replace the array between the read and the swap.
        for (;;) {
            ScheduledExecutorService[] list = schedulers.get();
            if (list == EMPTY) {
                return;
            }
            if (schedulers.compareAndSet(list, EMPTY)) {
                for (ScheduledExecutorService s : list) {
                    ExecutorRegistry.deregisterExecutor(s);
                    s.shutdownNow();
                }
                return;
            }
        }
    }

    /**
     * Returns the next executor in round-robin order, or an already shut down
     * executor when the pool is stopped.
     * @return the ScheduledExecutorService that is round-robin selected
     */
    public static ScheduledExecutorService nextScheduler() {
        ScheduledExecutorService[] array = INSTANCE.schedulers.get();
        if (array == EMPTY) {
            return SHUTDOWN_EXECUTOR;
        }
        // With 4 executors and index 3, c wraps from 4 to 0; starting from index 0, the first call
        // returns array[1].
        int c = roundRobinIndex + 1;
        if (c >= array.length) {
            c = 0;
        }
        roundRobinIndex =c;
        return array[c];
    }

}
