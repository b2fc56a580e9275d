package com.galleza.lovepiggy;

import rx.Observable;
import rx.Scheduler;

/**
 * The main-thread scheduler for observables whose results update views; instances carry no state.
 */
public final class MainThreadScheduler {

    private MainThreadScheduler() {
    }

    public static Scheduler scheduler() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler mainThread() {
        return scheduler();
    }

    /**
     * Moves the results of an observable to the main thread.
     */
    public static <T> Observable.Transformer<T, T> transformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                return source.observeOn(scheduler());
            }
        };
    }
}
