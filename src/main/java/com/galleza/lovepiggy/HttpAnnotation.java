package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request annotation of the HTTP API as the VIP screens write it: the url key ("App/...", first
 * segment = domain key), the URL builder and whether the request is a POST. HttpRequester reads
 * it from the ParamEntity class.
 */
public final class HttpAnnotation {
    private HttpAnnotation() {
    }

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Api {
        String path() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
        boolean isPost() default false;
    }
}
