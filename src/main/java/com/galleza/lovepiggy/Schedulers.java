package com.galleza.lovepiggy;

import rx.Scheduler;

/**
 * The RxJava schedulers the app uses: io and computation from RxJava, and mainThread, the main
 * looper's scheduler that AndroidSchedulers holds.
 */
public final class Schedulers {

    private Schedulers() {
    }

    private static final Constraints IO = new Constraints(rx.schedulers.Schedulers.io());
    private static final Constraints COMPUTATION = new Constraints(rx.schedulers.Schedulers.computation());

    public static Constraints io() {
        return IO;
    }

    public static Constraints computation() {
        return COMPUTATION;
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
