package com.galleza.lovepiggy;

import rx.Subscriber;

/**
 * A subscriber of the app's observables (onNext, onError, onCompleted); one made from another
 * shares its subscription list and backpressure.
 */
public abstract class getConstraintSet<T> extends Subscriber<T> {

    protected getConstraintSet() {
        super();
    }

    protected getConstraintSet(Subscriber<?> subscriber) {
        super(subscriber);
    }
}
