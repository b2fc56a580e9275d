package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Sends an API request by GET or POST when the returned task is subscribed; parser reads the
 * answer and callback (may be null) hears it too.
 */
public final class RequestExecutor {
    private RequestExecutor() {
    }

    public static <T> RequestTask<T> get(ParamEntity param, T parser, Object callback, byte reqType) {
        return task(HttpRequester.get(param, parser, callback, reqType));
    }

    public static <T> RequestTask<T> post(ParamEntity param, T parser, Object callback, byte reqType) {
        return task(HttpRequester.post(param, parser, callback, reqType));
    }

    private static <T> RequestTask<T> task(final RequestObservable<T> request) {
        return new RequestTask<>(new rx.Observable.OnSubscribe<T>() {
            @Override
            public void call(rx.Subscriber<? super T> subscriber) {
                request.unsafeSubscribe(subscriber);
            }
        });
    }
}
