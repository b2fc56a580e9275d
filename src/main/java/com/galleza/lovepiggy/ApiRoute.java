package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request annotation under the name the user detail requests use: path is the url key (first
 * segment = domain key), builder the URL builder class; HttpRequester reads it from the
 * ParamEntity class.
 */
public final class ApiRoute {
    private ApiRoute() {
    }

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Request {
        String path() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }
}
