package com.galleza.lovepiggy;

import rx.Subscription;
import rx.Subscriber;

/**
 * Observable of one HTTP request; nothing is sent until it is subscribed (or executed).
 */
public class RequestObservable<T> extends AsyncChain<T> {

    public RequestObservable(OnSubscribe<T> f) {
        super(f);
    }

    /** Emits the given answer without sending anything. */
    public static <T> RequestObservable<T> just(final T value) {
        return new RequestObservable<>(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                subscriber.onNext(value);
                subscriber.onCompleted();
            }
        });
    }

    /** Sends the request, ignoring the answer (a listener given to the request still hears it). */
    public Subscription execute() {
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
