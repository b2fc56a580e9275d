package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request annotations of the HTTP API.
 * The url is a url key such as "App/api/user/info" (first segment = domain key) or a full url; the
 * builder is the URL builder class. HttpRequester reads these annotations from the ParamEntity class.
 */
public final class ApiAnnotations {
    private ApiAnnotations() {
    }

    /** Request of a url key; requireLogin marks requests of a logged-in user. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Api {
        String path() default "";
        String value() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
        Class<?> urlBuilder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
        boolean requireLogin() default false;
    }

    /** Request of a url key. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ApiRequest {
        String url() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
        boolean post() default false;
    }

    /** Request of a url key. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ApiInfo {
        String path() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }

}
