package com.galleza.lovepiggy;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * The bitmap drawable the chat and link-user spans show; a {@link SafeBitmapDrawable}, so a
 * missing or recycled bitmap draws nothing.
 */
public class removeMenuPresenter extends SafeBitmapDrawable {

    public removeMenuPresenter(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
