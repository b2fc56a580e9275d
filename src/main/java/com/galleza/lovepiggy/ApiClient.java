package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Sends API requests; the sending is HttpRequester's: request is a GET, post a POST, send uses
 * the method the request annotation names.
 */
public final class ApiClient {

    private ApiClient() {
    }

    public static <T> RequestObservable<T> request(ParamEntity param, T parser, Object listener, byte reqType) {
        return HttpRequester.request(param, parser, listener, reqType);
    }

    public static <T> RequestObservable<T> send(ParamEntity param, T parser, Object listener, byte reqType) {
        return HttpRequester.send(param, parser, listener, reqType);
    }

    public static <T> RequestObservable<T> post(ParamEntity param, T parser, Object listener, byte reqType) {
        return HttpRequester.post(param, parser, listener, reqType);
    }
}
