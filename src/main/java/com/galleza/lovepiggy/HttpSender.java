package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Sends API requests under the name the login, welcome-text and newcomer code use; HttpRequester
 * does the sending (the request annotation of the param gives the url). listener, when given, is
 * told the result on the main thread (see HttpRequester).
 */
public final class HttpSender {

    private HttpSender() {
    }

    public static <T> HttpTask<T> get(ParamEntity param, T parser, Object listener, int reqType) {
        return new HttpTask<>(HttpRequester.get(param, parser, listener, (byte) reqType));
    }

    public static <T> HttpTask<T> post(ParamEntity param, T parser, Object listener, int reqType) {
        return new HttpTask<>(HttpRequester.post(param, parser, listener, (byte) reqType));
    }

    /** Sends with the method the request annotation names (GET unless it says post). */
    public static <T> HttpTask<T> send(ParamEntity param, T parser, Object listener, int reqType) {
        return new HttpTask<>(HttpRequester.send(param, parser, listener, (byte) reqType));
    }

    public static Sender create(HttpConfig config) {
        return new Sender(config);
    }

    /** Sends with one config. */
    public static final class Sender {

        private final HttpConfig config;

        Sender(HttpConfig config) {
            this.config = config;
        }

        public <T> HttpTask<T> get(ParamEntity param, T parser, Object listener, int reqType) {
            return HttpSender.get(param, parser, listener, reqType);
        }

        public <T> HttpTask<T> post(ParamEntity param, T parser, Object listener, int reqType) {
            return HttpSender.post(param, parser, listener, reqType);
        }

        /**
         * A POST as post sends it; HttpRequester shows nothing to the user by itself, so only the
         * listener hears a failure.
         */
        public <T> HttpTask<T> postSilently(ParamEntity param, T parser, Object listener, int reqType) {
            return HttpSender.post(param, parser, listener, reqType);
        }
    }
}
