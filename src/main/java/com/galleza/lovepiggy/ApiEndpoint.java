package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request of a url key (path) on a ParamEntity class; HttpRequester reads it. The URL builder is
 * given as builder or urlBuilder; with neither, HttpRequester uses InkeDefaultURLBuilder.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiEndpoint {
    String path() default "";

    Class<?> builder() default void.class;

    Class<?> urlBuilder() default void.class;

    boolean encrypt() default false;
}
