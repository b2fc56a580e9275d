package com.galleza.lovepiggy;

import rx.Scheduler;

/**
 * Scheduler of the UI (main) thread for rx observables; the one {@link AndroidSchedulers} holds.
 */
public final class UiSchedulers {
    private UiSchedulers() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
