/*
 * Annotation for types and other annotations that carries one optional string. It is retained at
 * runtime so it can be read by reflection.
 */
package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.ANNOTATION_TYPE})
public @interface Tag {
    String value() default "";
}
