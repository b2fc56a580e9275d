package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The window style an activity asks for: fullscreen, immersive, a translucent or light status bar,
 * and whether its content fits the system windows. Every switch is off unless set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityStyle {
    boolean fullscreen() default false;

    boolean immersive() default false;

    boolean translucentStatusBar() default false;

    boolean lightStatusBar() default false;

    boolean fitsSystemWindows() default false;
}
