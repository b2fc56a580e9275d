package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Sends API requests when the returned call is subscribed: get, post, or send with the method the
 * request annotation names. parser reads the answer; callback (may be null) hears it too.
 */
public final class HttpClient {
    private HttpClient() {
    }

    public static <T> RequestCall<T> get(ParamEntity param, T parser, Object callback, byte reqType) {
        return RequestCall.of(HttpRequester.get(param, parser, callback, reqType));
    }

    public static <T> RequestCall<T> post(ParamEntity param, T parser, Object callback, byte reqType) {
        return RequestCall.of(HttpRequester.post(param, parser, callback, reqType));
    }

    public static <T> RequestCall<T> send(ParamEntity param, T parser, Object callback, byte reqType) {
        return RequestCall.of(HttpRequester.send(param, parser, callback, reqType));
    }

    /** As send: the method is the one the request annotation names. */
    public static <T> RequestCall<T> request(ParamEntity param, T parser, Object callback, byte reqType) {
        return send(param, parser, callback, reqType);
    }
}
