package com.galleza.lovepiggy;

import android.os.Build;

/**
 * Platform level checks: whether the device runs Honeycomb (API 11) or later, where ClipData and
 * the newer clipboard calls exist.
 */
public final class ActionBarDrawerToggleHoneycomb$SetIndicatorInfo {

    public static final boolean GiftWishUploadImageAdapter$GiftWishAddImageViewHolder =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    private ActionBarDrawerToggleHoneycomb$SetIndicatorInfo() {
    }
}
