package com.galleza.lovepiggy;

import android.content.Context;

/** dp/sp to pixels and the screen size; DensityUtils and ScreenUtils do the work. */
public class DisplayUnits {

    /** dp to pixels. */
    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    /** sp to pixels. */
    public static int spToPx(Context context, float sp) {
        return DensityUtils.sp2px(context, sp);
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    /** Screen width in pixels. */
    public static int getDisplayWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }
}
