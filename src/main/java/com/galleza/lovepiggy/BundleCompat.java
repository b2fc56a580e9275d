/*
 * Runtime-retained method annotation with one optional string cancelAll that defaults to empty.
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
public @interface BundleCompat {
    String cancelAll() default "";
}
