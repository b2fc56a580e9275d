package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request annotations (url key + URL builder, read by HttpRequester from the ParamEntity class)
 * and request entry points that hand on to HttpRequester.
 */
public class HttpRequest {

    /** Request of a url key. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Api {
        String urlKey() default "";

        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }

    /** Request of a url key. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Path {
        String path() default "";

        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }

    /** Sends with the method the request annotation names. */
    public static <T> RequestObservable<T> send(ParamEntity param, T parser, Object listener, byte reqType) {
        return HttpRequester.send(param, parser, listener, reqType);
    }

    public static <T> RequestObservable<T> sendForResponse(ParamEntity param, T parser, Object listener, byte reqType) {
        return HttpRequester.send(param, parser, listener, reqType);
    }

    /** GET request. */
    public static <T> RequestObservable<T> request(ParamEntity param, T parser, Object listener, byte reqType) {
        return HttpRequester.request(param, parser, listener, reqType);
    }
}
