package com.galleza.lovepiggy;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * The bitmap drawable the chat and link-user spans show; a {@link SafeBitmapDrawable}, so a
 * missing or recycled bitmap draws nothing.
 */
public class SpanBitmapDrawable extends SafeBitmapDrawable {

    public SpanBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
