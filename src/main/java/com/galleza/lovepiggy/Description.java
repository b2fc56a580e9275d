/*
 * Declares a method annotation that carries one free-text description string and is kept at
 * runtime, so reflection can read it.
 */
package com.galleza.lovepiggy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Description {
  /**
   * Empty when the annotation gives no value.
   */
  String description() default "";
}
