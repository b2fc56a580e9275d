/*
 * Gives API requests a Context-bound entry as well as static ones. Each form hands on to
 * HttpRequester, GET for request and get and POST for post, and returns a RequestObservable that
 * sends only when subscribed.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.network.http.param.IParamEntity;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Sends API requests; the sending is HttpRequester's (GET for request/get, POST for post).
 */
public final class HttpWorker {
    /**
     * Made once per HttpWorker by with; the instance request uses it and sends a GET like the
     * static one.
     */
    private final HttpRequester requester;

    private HttpWorker(Context context) {
        this.requester = HttpRequester.with(context);
    }

    public static HttpWorker with(Context context) {
        return new HttpWorker(context);
    }

    /**
     * Takes any IParamEntity, while the static forms need a ParamEntity.
     */
    public <T> RequestObservable<T> request(IParamEntity param, T parser, Object listener, byte reqType) {
        return requester.request(param, parser, listener, reqType);
    }

    public static <T> RequestObservable<T> request(ParamEntity param, T parser, Object listener, byte reqType) {
        return HttpRequester.request(param, parser, listener, reqType);
    }

    public static <T> RequestObservable<T> get(ParamEntity param, T parser, Object listener, byte reqType) {
        return HttpRequester.get(param, parser, listener, reqType);
    }

    public static <T> RequestObservable<T> post(ParamEntity param, T parser, Object listener, byte reqType) {
        return HttpRequester.post(param, parser, listener, reqType);
    }
}
