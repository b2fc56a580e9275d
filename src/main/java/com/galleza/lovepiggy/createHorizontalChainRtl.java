/*
 * Marks a method parameter with one required String value, kept at runtime so it can be read
 * reflectively.
 */
package com.galleza.lovepiggy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface createHorizontalChainRtl {

    String GiftWishUploadImageAdapter();

}
