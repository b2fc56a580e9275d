package com.galleza.lovepiggy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The frame of a screen, declared on the activity class: whether it has a status bar view, a
 * title bar, and swipe back.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageFeatures {

    boolean statusBar() default false;

    boolean titleBar() default false;

    boolean swipeBack() default false;
}
