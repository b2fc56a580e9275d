package com.galleza.lovepiggy;

/**
 * A request made by HttpSender: it is sent when subscribed, and the callback given to HttpSender
 * hears the result as well.
 */
public class HttpTask<T> extends RequestObservable<T> {

    HttpTask(final RequestObservable<T> request) {
        super(new OnSubscribe<T>() {
            @Override
            public void call(rx.Subscriber<? super T> subscriber) {
                request.unsafeSubscribe(subscriber);
            }
        });
    }
}
