/*
 * Declares a runtime-visible annotation for types and fields that requires a Class value and has
 * an enabled flag defaulting to true.
 */
package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MediaDescriptionCompatApi21$Builder {
    boolean enabled() default true;
    Class<?> type();
}
