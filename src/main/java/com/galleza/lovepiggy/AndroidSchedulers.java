package com.galleza.lovepiggy;

import rx.Scheduler;

/**
 * Scheduler of the main thread, for the rx observables of the app.
 */
public final class AndroidSchedulers {
    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return rx.android.schedulers.AndroidSchedulers.mainThread();
    }
}
