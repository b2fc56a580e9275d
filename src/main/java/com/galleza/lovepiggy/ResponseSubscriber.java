package com.galleza.lovepiggy;

import rx.Observer;

/**
 * Hears the outcome of a request stream (given to subscribe or passed as a request listener):
 * onNext gets the parsed answer, then onCompleted; onError gets a failure.
 */
public interface ResponseSubscriber<T> extends Observer<T> {
}
