package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * API requests under another name; HttpRequester holds the logic.
 */
public final class NetworkRequests {
    private NetworkRequests() {
    }

    public static <T> RequestObservable<T> request(ParamEntity param, T parser, Object listener, byte reqType) {
        return HttpRequester.request(param, parser, listener, reqType);
    }
}
