package com.quavatro.cyvozo.base.utils.rx;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.RunnableAdapter;
import com.galleza.lovepiggy.Schedulers;
import rx.Scheduler;
import rx.Subscription;
import com.galleza.lovepiggy.Task;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Every call creates a new worker from the scheduler; no worker is kept or reused between calls.
 */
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

    abstract Scheduler.Worker createWorker();

    public Subscription submit(@NonNull Task task) {
        return createWorker().schedule(task::call);
    }

    /**
     * Runnable overloads wrap the command with RunnableAdapter and delegate to the Task overloads.
     */
    public Subscription submit(@NonNull Runnable command) {
        return submit(RunnableAdapter.adapt(command));
    }

    public Subscription delay(@NonNull Task command, int delayTime, TimeUnit unit) {
        return createWorker().schedule(command::call, delayTime, unit);
    }

    public Subscription delay(@NonNull Runnable command, int delayTime, TimeUnit unit) {
        return delay(RunnableAdapter.adapt(command), delayTime, unit);
    }

    public Subscription schedulePeriodically(@NonNull Task command, int initialDelay, int period, TimeUnit unit) {
        return createWorker().schedulePeriodically(command::call, initialDelay, period, unit);
    }

    public Subscription schedulePeriodically(@NonNull Runnable command, int initialDelay, int period, TimeUnit unit) {
        return schedulePeriodically(RunnableAdapter.adapt(command), initialDelay, period, unit);
    }

    /**
     * The Subscription is discarded, so a command run through execute cannot be cancelled by the
     * caller.
     */
    @Override
    public void execute(@NonNull Runnable command) {
        submit(RunnableAdapter.adapt(command));
    }
}
