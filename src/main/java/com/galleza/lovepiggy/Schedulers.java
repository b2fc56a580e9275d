package com.galleza.lovepiggy;

import rx.Scheduler;

/**
 * The RxJava schedulers the app uses: io and computation from RxJava, and mainThread, the main
 * looper's scheduler that AndroidSchedulers holds.
 */
public final class Schedulers {

    private Schedulers() {
    }

    public static Scheduler io() {
        return rx.schedulers.Schedulers.io();
    }

    public static Scheduler computation() {
        return rx.schedulers.Schedulers.computation();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
