/*
 * Lazily builds one shared Executor backed by a bounded thread pool and forwards every execute
 * call to the delegate held by DelegateHolder.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor extends DelegateHolder<Executor> implements Executor {

    private static TaskExecutor instance;

    protected TaskExecutor(Executor delegate) {
        super(delegate);
    }

    static public TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    // With zero core threads, tasks queue in the 100-slot deque and one worker
                    // starts to drain it; further threads up to five start only once the queue is
                    // full, and idle threads exit after 30 seconds.
                    ThreadPoolExecutor executor = new ThreadPoolExecutor(
                            0,
                            5,
                            30,
                            TimeUnit.SECONDS,
                            new LinkedBlockingDeque<>(100),
                            new RejectedExecutionHandler() {
                                @Override
                                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                                    // When the pool is at five threads and the queue is full, the
                                    // task runs on a new thread outside the pool instead of being
                                    // rejected.
                                    new Thread(r).start();
                                }
                            }
                    );
                    instance = new TaskExecutor(
                            executor
                    );
                }
            }
        }
        return instance;
    }

    @Override
    public void execute(Runnable command) {
        getDelegate().execute(command);
    }
}
