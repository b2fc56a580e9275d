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
public final class HttpAnnotations {
    private HttpAnnotations() {
    }

    /** Request of a url key. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Request {
        String path() default "";
        String url() default "";
        String value() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
        Class<?> urlBuilder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
        boolean post() default false;
        boolean isPost() default false;
    }

    /** Request of a url key. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface RequestParam {
        String path() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }

    /** Request of a url key. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface UrlConfig {
        String path() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }

    /** Request of a url key; cacheable answers may be cached. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface UrlParam {
        String path() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
        boolean cacheable() default false;
    }

    /** Request of a url key. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Api {
        String value() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
        boolean isPost() default false;
    }

    /** Request of a url key. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface HttpApi {
        String path() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }

    /** Request of a url key or full url. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface RequestInfo {
        String url() default "";
        Class<?> builder() default void.class;
        boolean requireLogin() default false;
    }

    /** Request of a url key that needs a logged-in user. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface YooMonney {
        boolean needLogin() default false;
        String path() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }

    /** Request of a url key; option is the request's option flag (false on every request that sets it). */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Path {
        boolean option() default false;
        String url() default "";
        Class<?> urlBuilder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }

}
