/*
 * Applies two optional global hooks to schedulers, one at creation and one as decoration.
 * initScheduler runs the initializer callable directly when no init hook is set, and otherwise
 * hands the callable to the hook. decorate returns the scheduler unchanged when there is no hook,
 * or the hook's result when there is one. Each hook is volatile and read once into a local, and
 * exceptions from the callable or hook are rethrown through Errors.propagate.
 */
package com.galleza.lovepiggy;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class SchedulerHooks {
    private static volatile Hook<Callable<TaskScheduler>, TaskScheduler> initHook;
    private static volatile Hook<TaskScheduler, TaskScheduler> schedulerHook;

    public static TaskScheduler initScheduler(Callable<TaskScheduler> scheduler) {
        Objects.requireNonNull(scheduler, "scheduler == null");
        Hook<Callable<TaskScheduler>, TaskScheduler> f = initHook;
        if (f == null) {
            return callInitializer(scheduler);
        }
        return applyInitializer(f, scheduler);
    }

    public static TaskScheduler decorate(TaskScheduler scheduler) {
        Objects.requireNonNull(scheduler, "scheduler == null");
        Hook<TaskScheduler, TaskScheduler> f = schedulerHook;
        if (f == null) {
            return scheduler;
        }
        return applyFunction(f, scheduler);
    }

    /**
     * A null result is rejected before it is returned; that NullPointerException then passes
     * through Errors.propagate like any other failure.
     */
    static TaskScheduler callInitializer(Callable<TaskScheduler> scheduler) {
        try {
            TaskScheduler call = scheduler.call();
            if (call == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return call;
        } catch (Throwable e) {
            throw Errors.propagate(e);
        }
    }

    static TaskScheduler applyInitializer(Hook<Callable<TaskScheduler>, TaskScheduler> f,
            Callable<TaskScheduler> scheduler) {
        TaskScheduler d = applyFunction(f, scheduler);
        Objects.requireNonNull(d, "Scheduler Callable returned null");
        return d;
    }

    static <T, R> R applyFunction(Hook<T, R> f, T scheduler) {
        try {
            return f.apply(scheduler);
        } catch (Throwable e) {
            throw Errors.propagate(e);
        }
    }
}
