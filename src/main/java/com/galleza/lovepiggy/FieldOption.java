/*
 * Runtime-retained field marker carrying two flags, required and enabled, both true by default; it
 * can only be read through reflection on fields.
 */
package com.galleza.lovepiggy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldOption {
    boolean required() default true;

    boolean enabled() default true;
}
