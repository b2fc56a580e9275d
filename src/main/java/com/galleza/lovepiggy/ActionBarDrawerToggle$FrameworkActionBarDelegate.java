package com.galleza.lovepiggy;

import android.view.View;

/**
 * Repeated-tap guard for click handlers: true means the tap came too soon after the last one and
 * is to be ignored. ClickUtils keeps the click times.
 */
public class ActionBarDrawerToggle$FrameworkActionBarDelegate {

    public static boolean cancelAll(View view) {
        return ClickUtils.isFastClick(view);
    }

    public static boolean GiftWishUploadImageAdapter(long interval, View view) {
        return ClickUtils.isFastClick(interval, view);
    }
}
