package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Sends API requests; hands on to {@link HttpRequester}. create and request send a GET, post a
 * POST, send the method the request annotation names.
 */
public final class HttpRequests {

    private HttpRequests() {
    }

    public static <T> RequestObservable<T> create(ParamEntity param, T parser, Object listener, byte reqType) {
        return HttpRequester.request(param, parser, listener, reqType);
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

    public static <T> RequestObservable<T> send(ParamEntity param, T parser, Object listener, byte reqType) {
        return HttpRequester.send(param, parser, listener, reqType);
    }
}
