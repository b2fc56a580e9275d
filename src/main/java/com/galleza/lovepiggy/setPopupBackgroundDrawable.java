package com.galleza.lovepiggy;

import android.text.TextUtils;

/**
 * Url checks of the request builders.
 */
public class setPopupBackgroundDrawable {
    /** True when the url can't be requested (null or empty). */
    public static boolean GiftWishUploadImageAdapter(String url) {
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim());
    }
}
