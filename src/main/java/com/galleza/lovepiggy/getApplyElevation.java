/*
 * Declares a runtime-retained annotation for methods, with one optional string element that
 * defaults to the empty string.
 */
package com.galleza.lovepiggy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface getApplyElevation {
    String GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() default "";
}
