/*
 * Hands API requests on to HttpRequester: get and post with or without a request type (the shorter
 * forms pass type 0), and an instance send for room-id requests. Each returns the
 * RequestObservable that HttpRequester makes, so nothing is sent until it is subscribed.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Entry of the API requests for the older callers; the sending is HttpRequester's.
 */
public class HttpManager {
    /**
     * One shared instance; only send is an instance method, and the other entry points are static.
     */
    private static final HttpManager INSTANCE = new HttpManager();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public static <T> RequestObservable<T> get(ParamEntity param, T parser, Object listener) {
        return HttpRequester.get(param, parser, listener, (byte) 0);
    }

    public static <T> RequestObservable<T> post(ParamEntity param, T parser, Object listener) {
        return HttpRequester.post(param, parser, listener, (byte) 0);
    }

    public static <T> RequestObservable<T> get(ParamEntity param, T parser, Object listener, byte reqType) {
        return HttpRequester.get(param, parser, listener, reqType);
    }

    public static <T> RequestObservable<T> post(ParamEntity param, T parser, Object listener, byte reqType) {
        return HttpRequester.post(param, parser, listener, reqType);
    }

    /** Sends a room-id request; its answer is a SimpleResult. */
    public RequestObservable<SimpleResult> send(RoomIdRequest request) {
        // GET or POST comes from the request annotation of the RoomIdRequest class; with no
        // listener, only the subscriber hears the answer.
        return HttpRequester.send(request, new SimpleResult(), null, (byte) 0);
    }
}
