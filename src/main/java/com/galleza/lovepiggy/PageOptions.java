/*
 * Declares window-style flags for an activity class. RUNTIME retention keeps them readable by
 * reflection. Every flag defaults to false, so a screen names only the ones it turns on.
 */
package com.galleza.lovepiggy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Window style of a screen, declared on the activity class (same meaning as {@link PageConfig}).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageOptions {

    boolean enabled() default false;

    boolean visible() default false;

    boolean active() default false;

    boolean primary() default false;

    boolean secondary() default false;

    boolean fitWindow() default false;

    boolean swipeBack() default false;

    boolean lightStatusBar() default false;

    boolean immersive() default false;

    boolean fitSystemWindows() default false;
}
