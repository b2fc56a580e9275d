package com.galleza.lovepiggy;

import rx.Subscriber;

/**
 * Receiver of the values of a CallObservable observable: onNext for each value, then onCompleted
 * or onError once.
 */
public abstract class setTranslationZ<T> extends Subscriber<T> {
}
