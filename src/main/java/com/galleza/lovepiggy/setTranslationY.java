package com.galleza.lovepiggy;

import rx.Observable;

/**
 * Observable of a network call (see RequestObservable).
 */
public class setTranslationY<T> extends Observable<T> {

    public setTranslationY(OnSubscribe<T> f) {
        super(f);
    }
}
