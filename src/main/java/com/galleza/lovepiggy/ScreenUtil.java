/*
 * Answers screen size, orientation and dp-to-pixel questions by handing each call to ScreenUtils
 * or DensityUtils; it keeps no state, so calls need no order.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size and dp lookups; ScreenUtils and DensityUtils do the work. */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    /**
     * Gives the same result as getScreenWidth, since both read ScreenUtils.getScreenWidth.
     */
    public static int getWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    /**
     * Reads the given metrics directly, so no Context is needed.
     */
    public static int heightOf(DisplayMetrics metrics) {
        return metrics.heightPixels;
    }

    /**
     * Takes the orientation from the app-wide resources, not from any passed context.
     */
    public static boolean isLandscape() {
        return ScreenUtils.isLandscape();
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    /**
     * Converts with the given metrics rather than a context's.
     */
    public static int dp(DisplayMetrics metrics, float dp) {
        return DensityUtils.dp2px(metrics, dp);
    }

    public static int px2dp(Context context, float px) {
        return DensityUtils.px2dp(context, px);
    }
}
