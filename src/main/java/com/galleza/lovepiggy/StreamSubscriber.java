package com.galleza.lovepiggy;

/**
 * Subscriber of the app's rx streams: onNext, onError and onCompleted are the subclass's.
 */
public abstract class StreamSubscriber<T> extends rx.Subscriber<T> {
}
