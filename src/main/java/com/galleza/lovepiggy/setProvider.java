package com.galleza.lovepiggy;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The device id the app reports: the IMEI kept in the common request parameters, and the Android
 * id in its place when that is missing or all zeros.
 */
public final class setProvider {

    private setProvider() {
    }

    /** The IMEI from the common request parameters, or "" when there is none. */
    public static String GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        Object imei = CommonParams.getInstance().getParams().get("imei");
        return imei == null ? "" : String.valueOf(imei);
    }

    /** True when id can't stand for the device: empty, or only zeros. */
    public static boolean cancel(String id) {
        return TextUtils.isEmpty(id) || id.matches("0+");
    }

    /** The Android id, or "" when it can't be read. */
    public static String cancelAll() {
        Context context = GlobalContext.getAppContext();
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
