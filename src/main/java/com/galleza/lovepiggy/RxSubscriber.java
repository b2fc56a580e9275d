package com.galleza.lovepiggy;

import rx.Subscriber;

/**
 * An RxJava subscriber whose callbacks do nothing until overridden, so a subclass writes only the
 * ones it needs.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {

    public RxSubscriber() {
    }

    /** Shares the subscription list (and so the unsubscription) of the given subscriber. */
    public RxSubscriber(Subscriber<?> subscriber) {
        super(subscriber);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
