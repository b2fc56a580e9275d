package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request annotations of ParamEntity classes; HttpRequester reads the url key and the URL builder
 * from them.
 */
public final class RequestConfig {
    private RequestConfig() {
    }

    /** Request of a url key such as "App/api/room/...". */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Url {
        String urlKey() default "";

        Class<?> builder() default void.class;
    }

    /** Request of a path (a url key, or a full url when isFullPath). */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Path {
        boolean isFullPath() default false;

        String path() default "";

        Class<?> urlBuilder() default void.class;
    }
}
