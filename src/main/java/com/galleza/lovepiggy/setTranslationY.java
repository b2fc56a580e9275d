package com.galleza.lovepiggy;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Observable of a network call (see RequestObservable).
 */
public class setTranslationY<T> extends Observable<T> {

    public setTranslationY(OnSubscribe<T> f) {
        super(f);
    }

    /**
     * Subscribes and ignores what comes out: for a request this sends it, and a listener given to
     * the request still hears the answer.
     */
    public Subscription INotificationSideChannel$Stub() {
        return subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(T t) {
            }
        });
    }
}
