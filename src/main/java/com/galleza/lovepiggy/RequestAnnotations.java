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
public final class RequestAnnotations {
    private RequestAnnotations() {
    }

    /** Request of a url key or full url. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Api {
        String value() default "";
        String url() default "";
        String urlKey() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }

    /** Request of a url key or full url. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ApiPath {
        String urlKey() default "";
        String url() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }

    /** Request of a url key. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ApiEndpoint {
        String path() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }

    /** Request of a url key or full url. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Endpoint {
        String url() default "";
        String urlKey() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }

    /** Request of a url key or full url. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Path {
        String urlKey() default "";
        String url() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }

    /** Request of a url key. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Url {
        String path() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }

}
