package com.galleza.lovepiggy;

/**
 * The request settings HttpSender sends with. The app has one: HttpRequester's (the domain of the
 * url key, the common parameters and signing), which current() stands for.
 */
public final class HttpConfig {

    private static final HttpConfig CURRENT = new HttpConfig();

    private HttpConfig() {
    }

    public static HttpConfig current() {
        return CURRENT;
    }
}
