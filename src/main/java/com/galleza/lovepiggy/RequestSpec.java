package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request description of a ParamEntity class, read by {@link HttpRequester}: the url key and the
 * URL builder; cacheable marks answers that may be kept.
 */
public final class RequestSpec {

    private RequestSpec() {
    }

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Api {
        boolean cacheable() default false;

        String urlKey();

        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }
}
