/*
 * Wraps BitmapDrawable, sizing its bounds from the bitmap when it is built and guarding draw.
 */
package com.galleza.lovepiggy;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that skips drawing when the held {@link Bitmap} is missing or recycled.
 */
public class SafeBitmapDrawable extends BitmapDrawable {
    public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        final int width = getIntrinsicWidth();
        final int height = getIntrinsicHeight();

        // Intrinsic sizes can be negative when there is no bitmap, so they clamp to 0 and give
        // empty bounds instead of inverted ones.
        setBounds(0, 0, width > 0 ? width : 0, height > 0 ? height : 0);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bmp = getBitmap();
        if(bmp == null) {
            return;
        }

        // A canvas throws when asked to draw a recycled bitmap, so that case is skipped too.
        if(bmp.isRecycled()) {
            return;
        }

        super.draw(canvas);
    }
}
