package com.galleza.lovepiggy;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the gift code.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * A copy of the bitmap scaled to width x height; null for a null bitmap.
     */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
