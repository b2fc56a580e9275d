package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request annotations (url key + URL builder) and senders of the API requests; HttpRequester
 * does the sending.
 */
public final class HttpRequest {

    private HttpRequest() {
    }

    /** Request of a url key such as "Pay/api/payment/create". */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Api {
        String urlKey();

        Class<?> builder() default InkeDefaultURLBuilder.class;
    }

    /** Request of a url key given as path. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Path {
        String path();

        Class<?> builder() default InkeDefaultURLBuilder.class;
    }

    /** Sends with the method the request annotation names. */
    public static <T> RequestObservable<T> send(ParamEntity param, T parser, Object listener, byte reqType) {
        return HttpRequester.send(param, parser, listener, reqType);
    }

    public static <T> RequestObservable<T> request(ParamEntity param, T parser, Object listener, byte reqType) {
        return HttpRequester.send(param, parser, listener, reqType);
    }

    public static <T> RequestObservable<T> sendForResponse(ParamEntity param, T parser, Object listener, byte reqType) {
        return HttpRequester.send(param, parser, listener, reqType);
    }
}
