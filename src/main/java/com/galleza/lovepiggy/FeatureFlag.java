/*
 * Runtime-retained annotation for types and parameters carrying four boolean switches (preview,
 * locked, hidden, enabled), each false unless set.
 */
package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.TYPE, ElementType.PARAMETER}) public @interface FeatureFlag {

  boolean preview() default false;

  boolean locked() default false;

  boolean hidden() default false;

  boolean enabled() default false;
}
