package com.galleza.lovepiggy;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Unit conversion and screen size for a context.
 */
public final class isDrawerSlideAnimationEnabled {

    private isDrawerSlideAnimationEnabled() {
    }

    private static DisplayMetrics metrics(Context context) {
        return (context != null ? context : onClick.cancelAll()).getResources().getDisplayMetrics();
    }

    /**
     * dp to pixels, rounded.
     */
    public static int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    /**
     * sp to pixels, rounded.
     */
    public static int cancel(Context context, float sp) {
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    /**
     * Screen width in pixels.
     */
    public static int INotificationSideChannel(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * Screen width in pixels.
     */
    public static int cancel(Context context) {
        return INotificationSideChannel(context);
    }

    /**
     * Screen height in pixels.
     */
    public static int GiftWishUploadImageAdapter(Context context) {
        return metrics(context).heightPixels;
    }
}
