package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Window and style options of an Activity, declared on the Activity class. Every option is off
 * unless the Activity turns it on.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityConfig {

    boolean fullScreen() default false;

    boolean transparentBar() default false;

    boolean hideStatusBar() default false;

    boolean swipeBack() default false;

    boolean immersive() default false;

    boolean hideTitle() default false;

    boolean lightStatusBar() default false;

    boolean fitsSystemWindows() default false;

    boolean secondaryFlag() default false;

    boolean primaryFlag() default false;

    boolean enable() default false;

    boolean enableAll() default false;

    boolean enabled() default false;

    boolean applyToAll() default false;
}
