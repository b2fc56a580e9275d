package com.galleza.lovepiggy;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers of the API streams (RxJava 2).
 */
public final class SchedulerProvider {

    private SchedulerProvider() {
    }

    public static Scheduler ioScheduler() {
        return Schedulers.io();
    }

    public static Scheduler computationScheduler() {
        return Schedulers.computation();
    }

    /** The main-thread scheduler of the rx (1.x) request streams, as AndroidSchedulers gives it. */
    public static rx.Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
