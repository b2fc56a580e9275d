package com.galleza.lovepiggy;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The scheduler for background bookkeeping work (the IO pool).
 */
public final class BookkeepingScheduler {

    private BookkeepingScheduler() {
    }

    public static Scheduler io() {
        return Schedulers.io();
    }
}
