package com.galleza.lovepiggy;

import androidx.annotation.StringRes;

/**
 * Resource helpers under another name: they hand on to {@link onClick}.
 */
public final class ResHelper {

    private ResHelper() {
    }

    public static String getString(@StringRes int resId) {
        return onClick.GiftWishUploadImageAdapter(resId);
    }

    public static String formatString(@StringRes int resId, Object... formatArgs) {
        return onClick.GiftWishUploadImageAdapter(resId, formatArgs);
    }
}
