package com.galleza.lovepiggy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose name, methods or fields are reached by reflection (e.g. screens opened by
 * class name), so shrinking keeps them.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Keep {
    boolean classes() default false;

    boolean methods() default false;

    boolean fields() default false;
}
