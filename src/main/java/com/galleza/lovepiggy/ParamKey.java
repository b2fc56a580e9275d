/*
 * Declares a parameter annotation kept at runtime that carries a mandatory key and a required
 * flag.
 */
package com.galleza.lovepiggy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface ParamKey {

    String key();

    // Parameters are treated as optional unless this is set to true.
    boolean required() default false;
}
