package com.galleza.lovepiggy;

/**
 * Subscriber of the app's rx observables (rx.Subscriber).
 */
public abstract class Subscriber<T> extends rx.Subscriber<T> {

    protected Subscriber() {
    }

    protected Subscriber(rx.Subscriber<?> subscriber) {
        super(subscriber);
    }
}
