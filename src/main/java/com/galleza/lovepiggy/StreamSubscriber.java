package com.galleza.lovepiggy;

import rx.Subscriber;

/**
 * A subscriber of the app's rx streams (callers implement onNext, onCompleted and onError); the
 * operators build one that shares its child's subscription list.
 */
public abstract class StreamSubscriber<T> extends Subscriber<T> {

    public StreamSubscriber() {
        super();
    }

    public StreamSubscriber(Subscriber<?> child) {
        super(child);
    }
}
