package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.http.param.IParamEntity;
import com.quavatro.cyvozo.network.http.param.ParamEntityInternal;
import com.quavatro.cyvozo.network.http.priority.Priority;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * URL builder of a request: turns the request annotation and the ParamEntity fields into the url,
 * parameters, common parameters and headers that are sent.
 */
public interface RequestUrlBuilder {

    void parse(UrlPath apiAnnotation, Map<String, Field> entityMap, IParamEntity obj);

    void parse(ParamEntityInternal.RequestPath paramAnnotation, Map<String, String> paramsMap);

    String getUrl();

    Map<String, Object> getParams();

    Map<String, Object> getCommonParams();

    LinkedHashMap<String, String> getHeaderMap();

    boolean isReTry();

    RetryPolicy getRetryStrategy();

    boolean isParseSuccess();

    Priority getPriority();

    ValueTriple<String, String, String> getSecretInfo();

    long getCacheTimeout();

    byte getReqType();

    Map<String, String> getHttpsCommonParams();

    String getCacheKey();

    String urlEncryption(String originalUrl);

    /**
     * Request annotation on a ParamEntity class.
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @interface UrlPath {
        /** Url key such as "App/api/user/info"; its first segment names the domain. */
        String urlKey() default "";

        /** Full url; when set it is used instead of the url key. */
        String url() default "";

        /** Builder class. */
        Class<? extends RequestUrlBuilder> builder() default com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder.class;

        /** Retry on failure. */
        boolean retry() default false;

        /** Cache timeout in ms. */
        long cacheTimeout() default 10 * 60 * 1000;

        Priority priority() default Priority.NORMAL;
    }
}
