package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request annotations of the HTTP API (read by HttpRequester): the url key and the URL builder.
 */
public final class NetAnnotations {
    private NetAnnotations() {
    }

    /** Request of a url key ("App/...", first segment = domain key) or a full url. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Request {
        String urlKey() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }
}
