package com.galleza.lovepiggy;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app may not read Wi-Fi details: true when it lacks the Wi-Fi state permission.
 */
public final class setElevation {

    private setElevation() {
    }

    public static boolean GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Context context) {
        return context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE")
                != PackageManager.PERMISSION_GRANTED;
    }
}
