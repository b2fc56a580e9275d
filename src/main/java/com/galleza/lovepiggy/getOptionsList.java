package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Status bar ("immersive") options of an IkCompatActivity subclass, read in its onCreate and
 * setContentView.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface getOptionsList {

    /** Full screen: the status bar is hidden. */
    boolean INotificationSideChannel() default false;

    /** The content is laid out under a transparent status bar. */
    boolean cancelAll() default false;

    /** Dark status bar icons, for a light page. */
    boolean cancel() default false;

    /** The content view fits the system windows (keeps clear of the status bar). */
    boolean GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() default false;
}
