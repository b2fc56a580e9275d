/*
 * Declares a marker annotation for methods with no elements, kept at runtime so it can be read by
 * reflection.
 */
package com.galleza.lovepiggy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AlarmManagerCompat {
}
