package com.galleza.lovepiggy;

import rx.Scheduler;

/**
 * The RxJava schedulers the app uses: io and computation from RxJava, and mainThread, the main
 * looper's scheduler that AndroidSchedulers holds.
 */
public final class Schedulers {

    private Schedulers() {
    }

    private static final TaskAwareScheduler IO = new TaskAwareScheduler(rx.schedulers.Schedulers.io());
    private static final TaskAwareScheduler COMPUTATION = new TaskAwareScheduler(rx.schedulers.Schedulers.computation());

    public static TaskAwareScheduler io() {
        return IO;
    }

    public static TaskAwareScheduler computation() {
        return COMPUTATION;
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
