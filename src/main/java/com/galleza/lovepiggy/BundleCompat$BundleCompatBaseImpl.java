/*
 * Runtime-retained parameter annotation with a required string cancel and a boolean cancelAll that
 * defaults to false.
 */
package com.galleza.lovepiggy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface BundleCompat$BundleCompatBaseImpl {
    String cancel();
    boolean cancelAll() default false;
}
