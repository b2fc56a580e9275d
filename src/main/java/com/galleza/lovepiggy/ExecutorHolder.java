/*
 * Hands out one lazily built pool of two download threads, created inside a synchronized, memoized
 * supplier held in a static field that every ExecutorHolder instance shares.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.base.utils.concurrent.InkeThreadFactory;
import com.quavatro.cyvozo.base.utils.guava.Suppliers;

public class ExecutorHolder {
    private final static Supplier<TaskExecutor> executorsSuppliers;

    static {
        executorsSuppliers = Suppliers.memoize(Suppliers.synchronizedSupplier(new Supplier<TaskExecutor>() {
            @Override
            public TaskExecutor get() {
                return createExecutor();
            }

            public TaskExecutor createExecutor() {
                // Threads get the DownloadThreadPools- prefix and Thread.MAX_PRIORITY; the false
                // flag goes to InkeThreadFactory unchanged.
                return TaskExecutors.newFixedThreadPool(2, new InkeThreadFactory("DownloadThreadPools-", Thread.MAX_PRIORITY, false));
            }
        }));
    }

    public TaskExecutor getExecutor() {
        return executorsSuppliers.get();
    }
}
