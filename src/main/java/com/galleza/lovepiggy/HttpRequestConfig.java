package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request settings of a ParamEntity class; HttpRequester reads {@link Request} like its other
 * request annotations (urlKey is the path, builder the URL builder).
 */
public final class HttpRequestConfig {

    private HttpRequestConfig() {
    }

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Request {
        boolean enabled() default true;

        String urlKey() default "";

        Class<?> builder() default void.class;
    }
}
