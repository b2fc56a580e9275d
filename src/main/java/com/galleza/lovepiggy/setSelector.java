/*
 * Logs any object as text at error level under the given tag, but only while the static cancel
 * flag is true.
 */
package com.galleza.lovepiggy;

import android.util.Log;

/**
 * Simple wrapper for Log
 */
public class setSelector {

    public static boolean cancel = false;

    public static void GiftWishUploadImageAdapter(String tag, Object content) {
        if (cancel) {
            Log.e(tag, String.valueOf(content));
        }
    }
}
