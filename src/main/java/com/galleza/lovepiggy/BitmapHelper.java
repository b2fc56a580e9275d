package com.galleza.lovepiggy;

import android.graphics.Bitmap;
import android.util.Pair;

/** Scales an image to a size (first = width, second = height); a null image stays null. */
public final class BitmapHelper {
    private BitmapHelper() {
    }

    /** With recycleSource the source is recycled once a new scaled image is made. */
    public static Bitmap scaleBitmap(Bitmap bitmap, boolean recycleSource, Pair<Integer, Integer> size) {
        if (!BitmapUtils.isUsable(bitmap) || size == null) {
            return bitmap;
        }
        Bitmap scaled = BitmapUtils.scaleBitmap(bitmap, size.first, size.second);
        if (recycleSource && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
