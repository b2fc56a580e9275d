package com.galleza.lovepiggy;

import android.content.Context;

/** dp to pixels and the screen width, for the title and loading widgets; DisplayUnits does the work. */
public class INotificationSideChannel$Stub {

    /** dp to pixels. */
    public static int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Context context, float dp) {
        return DisplayUnits.dpToPx(context, dp);
    }

    /** Screen width in pixels. */
    public static int cancel(Context context) {
        return DisplayUnits.getDisplayWidth(context);
    }
}
