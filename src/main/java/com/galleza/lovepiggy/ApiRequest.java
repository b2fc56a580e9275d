/*
 * Contract that a request object fulfils for the networking layer. It supplies the URL, plain,
 * common and header parameters, retry and cache settings, priority, request type and secret info,
 * and reports whether parsing succeeded. Both nested annotations are kept at runtime, so
 * reflection can read them: RequestConfig on the request class and FieldConfig on its fields.
 */
package com.galleza.lovepiggy;

import android.text.format.DateUtils;

import androidx.annotation.WorkerThread;

import com.quavatro.cyvozo.network.builder.DefaultURLBuilder;
import com.quavatro.cyvozo.network.http.When;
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

public interface ApiRequest {
    String getUrl();

    /**
     * Marked for a worker thread, so it should run off the main thread; it receives the
     * class-level RequestConfig together with reflected fields keyed by string.
     */
    @WorkerThread
    void parse(RequestConfig config, Map<String, Field> fieldMap, IParamEntity entity);

    /**
     * parse from a simple key-value map
     *
     * @param entity entity proxy
     * @param params key-value map
     */
    @WorkerThread
    void parse(ParamEntityInternal.EntityProxy entity, Map<String, String> params);

    Map<String, Object> getParams();

    Map<String, Object> getCommonParams();

    LinkedHashMap<String, String> getHeaderMap();

    boolean isReTry();

    Map<String, String> getHttpsCommonParams();

    String urlEncryption(String msg);

    RetryStrategy getRetryStrategy();

    String getCacheKey();

    long getCacheTimeout();

    byte getReqType();

    Triple<String, String, String> getSecretInfo();

    Priority getPriority();

    boolean isParseSuccess();

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    @interface FieldConfig {
        String[] names() default "";

        When when() default When.ALWAYS;
    }

    /**
     * Class-level settings; when they are not set, parser is DefaultURLBuilder, url and cacheKey
     * are empty, priority is NORMAL and encrypt is false.
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @interface RequestConfig {
        boolean encrypt() default false;

        Class<? extends ApiRequest> parser() default DefaultURLBuilder.class;

        String url() default "";

        Priority priority() default Priority.NORMAL;

        String cacheKey() default "";

        /**
         * The default cache lifetime is DateUtils.MINUTE_IN_MILLIS * 10, which is 600000
         * milliseconds.
         */
        long cacheTimeout() default DateUtils.MINUTE_IN_MILLIS * 10;
    }
}
