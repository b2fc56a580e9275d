/*
 * Converts dp to pixels through DensityUtils and reads screen width, height and status-bar height
 * through ScreenUtils; overloads without a context use the application's display metrics.
 */
package com.galleza.lovepiggy;

import android.content.Context;

/** Screen size and dp lookups; ScreenUtils and DensityUtils do the work. */
public class DisplayUtil {

    /**
     * Rounds to the nearest pixel, so 3 dp at density 1.5 gives 5.
     */
    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dp2px(float dp) {
        return DensityUtils.dp2px(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return DensityUtils.dp2px(dp);
    }

    /** Whole dp, as the Kotlin views pass them. */
    public static int dpToPx(int dp) {
        // The float cast picks the float overload; without it this method would call itself with
        // no end.
        return dpToPx((float) dp);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }
}
