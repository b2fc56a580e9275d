package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Sends an API request with a result parser and a listener (HttpRequester does the work). The
 * observable is untyped, as its callers subscribe with subscribers of the parsed model type.
 */
@SuppressWarnings("rawtypes")
public final class RequestHelper {
    private RequestHelper() {
    }

    public static RequestObservable get(ParamEntity param, Object parser, Object listener, byte reqType) {
        return HttpRequester.get(param, parser, listener, reqType);
    }

    public static RequestObservable post(ParamEntity param, Object parser, Object listener, byte reqType) {
        return HttpRequester.post(param, parser, listener, reqType);
    }
}
