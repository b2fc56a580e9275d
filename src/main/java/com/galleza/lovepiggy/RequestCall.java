package com.galleza.lovepiggy;

/**
 * An API request that is sent when subscribed (HttpRequester does the sending); the callback
 * given with it hears the result too.
 */
public class RequestCall<T> extends RequestObservable<T> {

    protected RequestCall(OnSubscribe<T> f) {
        super(f);
    }

    static <T> RequestCall<T> of(final RequestObservable<T> request) {
        return new RequestCall<>(new OnSubscribe<T>() {
            @Override
            public void call(rx.Subscriber<? super T> subscriber) {
                request.unsafeSubscribe(subscriber);
            }
        });
    }
}
