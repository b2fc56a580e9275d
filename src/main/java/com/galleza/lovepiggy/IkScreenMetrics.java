package com.galleza.lovepiggy;

import android.content.Context;

/** Screen and dp lookups used by the Ik dialogs and views; hands on to DensityUtils and ScreenUtils. */
public class IkScreenMetrics {

    /** dp to pixels with the application's display metrics. */
    public static int dp2px(float dp) {
        return DensityUtils.dp2px(dp);
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }
}
