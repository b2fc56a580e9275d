package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A chain of steps run one after another: each step starts, on the executor it names, once the
 * step before it has finished, and gets that step's result. A step that throws ends the chain
 * there; the steps after it do not run.
 */
public final class TaskChain<T> {

    /** Background threads for the steps of a chain. */
    public static final Executor WORKER_EXECUTOR = Executors.newCachedThreadPool();

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor();

    /** One step: takes the result of the step before and returns its own. */
    public interface Step<T, R> {
        R then(T item) throws Exception;
    }

    private final Object lock = new Object();
    private boolean finished;
    private boolean failed;
    private T result;
    private final List<Runnable> next = new ArrayList<>();

    private TaskChain() {
    }

    /** A chain whose first step has nothing to do but wait delayMillis. */
    public static TaskChain<Void> delay(long delayMillis) {
        final TaskChain<Void> chain = new TaskChain<>();
        TIMER.schedule(() -> chain.finish(null, false), delayMillis, TimeUnit.MILLISECONDS);
        return chain;
    }

    /** Adds a step that runs on executor after this one and returns the chain that ends with it. */
    public <R> TaskChain<R> then(@NonNull final Step<? super T, R> step, @NonNull final Executor executor) {
        final TaskChain<R> chain = new TaskChain<>();
        Runnable run = () -> {
            if (failed) {
                chain.finish(null, true);
                return;
            }
            executor.execute(() -> {
                R value;
                try {
                    value = step.then(result);
                } catch (Exception e) {
                    chain.finish(null, true);
                    return;
                }
                chain.finish(value, false);
            });
        };
        synchronized (lock) {
            if (!finished) {
                next.add(run);
                return chain;
            }
        }
        run.run();
        return chain;
    }

    private void finish(T value, boolean error) {
        List<Runnable> toRun;
        synchronized (lock) {
            result = value;
            failed = error;
            finished = true;
            toRun = new ArrayList<>(next);
            next.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
    }
}
