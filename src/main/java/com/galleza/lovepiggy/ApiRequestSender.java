package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Sends an API request built from the param's request annotation and fields, reads the answer
 * into the given response and tells the listener. Nothing is sent until the returned observable
 * is subscribed or executed. These hand on to {@link HttpRequester}; a {@link ApiResponseListener}
 * listener is told through a {@link ResponseCallback} that forwards to it.
 */
public final class ApiRequestSender {

    private ApiRequestSender() {
    }

    /**
     * GET request.
     */
    public static <T> CallObservable<T> get(ParamEntity param, T response, Object listener, byte reqType) {
        return HttpRequester.get(param, response, callbackOf(listener), reqType);
    }

    /**
     * POST request.
     */
    public static <T> CallObservable<T> post(ParamEntity param, T response, Object listener, byte reqType) {
        return HttpRequester.post(param, response, callbackOf(listener), reqType);
    }

    private static Object callbackOf(final Object listener) {
        if (!(listener instanceof ApiResponseListener)) {
            return listener;
        }
        @SuppressWarnings("unchecked")
        final ApiResponseListener<BaseApiResponse> target = (ApiResponseListener<BaseApiResponse>) listener;
        return new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                target.onSuccess((BaseApiResponse) result);
            }

            @Override
            public void onFail(int code, String message) {
                target.onFail(code, message);
            }
        };
    }
}
