/*
 * Keeps one lazily built set of three schedulers, each taken from the hook that DispatcherPlugins
 * supplies or, when the hook returns null, made by DispatcherHook's factory methods. The static
 * accessors fetch the shared set and pass the first or second scheduler through DispatcherWrapper
 * before returning it. getDefault and fromExecutor never touch the shared set.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatcherHolder {

    private final TaskAwareScheduler first;
    private final TaskAwareScheduler second;
    private final TaskAwareScheduler third;

    private static final AtomicReference<DispatcherHolder> instanceRef = new AtomicReference<DispatcherHolder>();

    /**
     * Lock-free creation: when threads race, only the one whose compareAndSet succeeds publishes
     * its instance, and each loser shuts down its own schedulers and loops back to read the
     * winner's.
     */
    private static DispatcherHolder getInstance() {
        for (; ; ) {
            DispatcherHolder dispatcherHolder = instanceRef.get();
            if (dispatcherHolder != null) {
                return dispatcherHolder;
            }
            dispatcherHolder = new DispatcherHolder();
            if (instanceRef.compareAndSet(null, dispatcherHolder)) {
                return dispatcherHolder;
            } else {
                dispatcherHolder.dispose();
            }
        }
    }

    /**
     * Each slot is chosen on its own, so a hook may supply just one or two of the three schedulers
     * and let the rest use the defaults.
     */
    private DispatcherHolder() {
        DispatcherHook javaFxSchedulers = DispatcherPlugins.getInstance().getDispatcherHook();
        TaskAwareScheduler io = javaFxSchedulers.getFirst();
        if (io != null) {
            this.first = io;
        } else {
            this.first = DispatcherHook.createFirst();
        }
        TaskAwareScheduler computation = javaFxSchedulers.getSecond();
        if (computation != null) {
            this.second = computation;
        } else {
            this.second = DispatcherHook.createSecond();
        }
        TaskAwareScheduler ui = javaFxSchedulers.getThird();
        if (ui != null) {
            this.third = ui;
        } else {
            this.third = DispatcherHook.createThird();
        }
    }

    public static TaskAwareScheduler getDefault() {
        return DefaultDispatcher.INSTANCE;
    }

    public static TaskAwareScheduler getFirst() {
        return DispatcherWrapper.wrapFirst(getInstance().first);
    }

    public static TaskAwareScheduler getSecond() {
        return DispatcherWrapper.wrapSecond(getInstance().second);
    }

    public static TaskAwareScheduler fromExecutor(Executor executor) {
        return new ExecutorDispatcher(executor);
    }

    /**
     * Only schedulers that implement Shutdownable are shut down; the others are left as they are.
     */
    void dispose() {
        synchronized (this) {
            if (first instanceof Shutdownable) {
                ((Shutdownable) first).shutdown();
            }
            if (second instanceof Shutdownable) {
                ((Shutdownable) second).shutdown();
            }
            if (third instanceof Shutdownable) {
                ((Shutdownable) third).shutdown();
            }
        }
    }
}
