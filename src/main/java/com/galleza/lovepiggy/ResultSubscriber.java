package com.galleza.lovepiggy;

/**
 * An RxJava subscriber under the name the app's callers use; they implement onNext, onCompleted
 * and onError.
 */
public abstract class ResultSubscriber<T> extends rx.Subscriber<T> {

    public ResultSubscriber() {
        super();
    }
}
