package com.galleza.lovepiggy;

import android.content.Context;

/** dp to pixels and the screen width, for the title and loading widgets; isDrawerSlideAnimationEnabled does the work. */
public class INotificationSideChannel$Stub {

    /** dp to pixels. */
    public static int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Context context, float dp) {
        return isDrawerSlideAnimationEnabled.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(context, dp);
    }

    /** Screen width in pixels. */
    public static int cancel(Context context) {
        return isDrawerSlideAnimationEnabled.cancel(context);
    }
}
