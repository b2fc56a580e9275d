package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Immersive status-bar options of an activity, read by IkCompatActivity when it is created.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ImmersiveOptions {
    /** Content drawn under the status bar (full immersion); wins over translucentStatusBar. */
    boolean fullScreen() default false;

    /** A translucent status bar. */
    boolean translucentStatusBar() default false;

    /** Dark status-bar text and icons. */
    boolean darkStatusBar() default false;

    /** The content view fits the system windows. */
    boolean fitsSystemWindows() default false;
}
