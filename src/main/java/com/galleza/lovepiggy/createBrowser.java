package com.galleza.lovepiggy;

import android.content.Context;

/** Screen and dp lookups used by the Ik dialogs and views; hands on to DensityUtils and ScreenUtils. */
public class createBrowser {

    /** dp to pixels with the application's display metrics. */
    public static int GiftWishUploadImageAdapter(float dp) {
        return DensityUtils.dp2px(dp);
    }

    /** Screen width in pixels. */
    public static int cancel(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    /** Screen height in pixels. */
    public static int INotificationSideChannel(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }
}
