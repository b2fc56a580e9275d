/*
 * Passes a non-empty result string to the callback. A null callback or empty result is dropped,
 * and resultCode is ignored.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

public class setSupportActionProvider {


    public interface GiftWishAddImageViewHolder {
        void cancel(String ret);
    }

    public static void cancel(GiftWishAddImageViewHolder callback, String result, int resultCode) {
        if (callback != null) {
            if (!TextUtils.isEmpty(result)) {
                callback.cancel(result);
            }
        }
    }
}
