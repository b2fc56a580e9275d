package com.galleza.lovepiggy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Window style of a screen (immersive status bar, light or dark status bar icons, full screen, swipe back), declared on the activity class.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageConfig {

    boolean cancel() default false;

    boolean cancelAll() default false;

    boolean configured() default false;

    boolean applied() default false;

    boolean enabled() default false;

    boolean fullScreen() default false;

    boolean lightStatusBar() default false;

    boolean darkStatusBar() default false;

    boolean translucentStatusBar() default false;

    boolean hideTitleBar() default false;

    boolean swipeBackEnabled() default false;

    boolean swipeBack() default false;

    boolean immersive() default false;

    boolean fitsSystemWindows() default false;
}
