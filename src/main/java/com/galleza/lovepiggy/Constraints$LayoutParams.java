package com.galleza.lovepiggy;

import rx.Scheduler;

/** The scheduler a handled push is delivered on: the main thread. */
public class Constraints$LayoutParams {

    public static Scheduler cancel() {
        return MainThreadScheduler.mainThread();
    }
}
