/*
 * Enum constants act as executors: each call to submit, delay or schedulePeriodically takes a new
 * worker from createWorker, schedules the task on it and hands that worker back as a Subscription.
 * One-shot tasks are wrapped by callThenRelease so the worker unsubscribes itself once the task
 * ends. Runnable overloads adapt the command to a Task and reuse the Task versions.
 */
package com.quavatro.cyvozo.base.utils.rx;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.RunnableAdapter;
import com.galleza.lovepiggy.Schedulers;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import com.galleza.lovepiggy.Task;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public enum RxExecutors implements Executor {

    Io {
        @Override
        Scheduler.Worker createWorker() {
            return Schedulers.io().createWorker();
        }
    },

    Computation {
        @Override
        Scheduler.Worker createWorker() {
            return Schedulers.computation().createWorker();
        }
    }

    ;

    /**
     * Must return a fresh worker on each call, because one-shot paths unsubscribe their worker
     * after a single run.
     */
    abstract Scheduler.Worker createWorker();

    public Subscription submit(@NonNull Task task) {
        final Scheduler.Worker worker = createWorker();
        worker.schedule(callThenRelease(task, worker));
        // Returning the worker lets the caller cancel the task before it runs.
        return worker;
    }

    /** Runs the task, then gives the worker's thread back to the pool. */
    private static Action0 callThenRelease(Task task, Scheduler.Worker worker) {
        return () -> {
            try {
                task.call();
            } finally {
                // Placed in finally so the worker is released even when task.call() throws.
                worker.unsubscribe();
            }
        };
    }

    public Subscription submit(@NonNull Runnable command) {
        return submit(RunnableAdapter.adapt(command));
    }

    public Subscription delay(@NonNull Task command, int delayTime, TimeUnit unit) {
        final Scheduler.Worker worker = createWorker();
        worker.schedule(callThenRelease(command, worker), delayTime, unit);
        return worker;
    }

    public Subscription delay(@NonNull Runnable command, int delayTime, TimeUnit unit) {
        return delay(RunnableAdapter.adapt(command), delayTime, unit);
    }

    public Subscription schedulePeriodically(@NonNull Task command, int initialDelay, int period, TimeUnit unit) {
        final Scheduler.Worker worker = createWorker();
        // Not wrapped by callThenRelease, because the worker must stay subscribed between runs
        // until the caller unsubscribes the returned subscription.
        worker.schedulePeriodically(command::call, initialDelay, period, unit);
        return worker;
    }

    public Subscription schedulePeriodically(@NonNull Runnable command, int initialDelay, int period, TimeUnit unit) {
        return schedulePeriodically(RunnableAdapter.adapt(command), initialDelay, period, unit);
    }

    @Override
    public void execute(@NonNull Runnable command) {
        // The subscription is dropped, so work started through execute cannot be cancelled by the
        // caller.
        submit(RunnableAdapter.adapt(command));
    }
}
