package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request annotations: path is the url key and path, the builder class makes the URL. HttpRequester
 * reads them from the ParamEntity class.
 */
public final class ApiConfig {
    private ApiConfig() {
    }

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ApiEndpoint {
        String path() default "";

        boolean needLogin() default false;

        Class<?> urlBuilder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Request {
        String path() default "";

        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;

        boolean secure() default false;
    }
}
