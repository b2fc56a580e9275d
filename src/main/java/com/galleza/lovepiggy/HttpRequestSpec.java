package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request description of a ParamEntity class, read by {@link HttpRequester} (url and builder).
 */
public final class HttpRequestSpec {

    private HttpRequestSpec() {
    }

    /** The url key of the request, relative to the builder's host unless relative is false. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Path {
        boolean relative() default true;

        String url() default "";

        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }
}
