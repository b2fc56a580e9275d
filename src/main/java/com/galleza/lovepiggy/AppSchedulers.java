package com.galleza.lovepiggy;

import rx.Scheduler;

/**
 * The two pools the request chains run on: the io pool where requests run, and the computation
 * pool where their answers are turned into what screens show.
 */
public final class AppSchedulers {

    private AppSchedulers() {
    }

    /** The computation pool. */
    public static Scheduler computation() {
        return Schedulers.computation();
    }

    /** The io pool. */
    public static Scheduler io() {
        return Schedulers.io();
    }
}
