/*
 * Runtime-retained annotation for methods that describes one API parameter: its key, an optional
 * description that defaults to empty, and whether callers may omit it.
 */
package com.galleza.lovepiggy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented @Retention(RetentionPolicy.RUNTIME) @Target({ElementType.METHOD}) public @interface ApiParam {

  /** api参数的key **/
  String key();

  /** api参数的注释 **/
  String description() default "";

  /** 此参数可以不传 **/
  boolean optional() default false;
}
