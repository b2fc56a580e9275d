package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request annotations under the names the level stores and the room VIP requests use. The url is
 * a url key such as "App/api/resource/rank" (first segment = domain key) or a full url, the
 * builder the URL builder class; HttpRequester reads them from the ParamEntity class.
 */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    /** Request of a url key or full url. */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Path {
        String urlKey() default "";
        String url() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }

    /** Request of a url key (path). */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ApiPath {
        String path() default "";
        Class<?> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;
    }
}
