package com.galleza.lovepiggy;

import android.content.Context;
import android.content.Intent;

/**
 * Starting an activity under another name; ActivityLauncher holds the logic.
 */
public final class setOverflowReserved {
    private setOverflowReserved() {
    }

    public static void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Context context, Intent intent) {
        ActivityLauncher.start(context, intent);
    }
}
