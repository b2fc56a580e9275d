package com.galleza.lovepiggy;

import rx.Observable;

/**
 * Thread switches for the app's observables.
 */
public final class ThreadTransformers {

    private ThreadTransformers() {
    }

    /** Works on the io scheduler and delivers on the main thread. */
    public static <T> Observable.Transformer<T, T> ioToMain() {
        return observable -> observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
