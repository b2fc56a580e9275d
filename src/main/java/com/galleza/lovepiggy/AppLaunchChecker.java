/*
 * Runtime-retained method annotation in which only the GiftWishUploadImageAdapter string must be
 * given; the flag defaults to false and the other string to empty.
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
public @interface AppLaunchChecker {
    boolean cancelAll() default false;
    String GiftWishUploadImageAdapter();
    String INotificationSideChannel() default "";
}
