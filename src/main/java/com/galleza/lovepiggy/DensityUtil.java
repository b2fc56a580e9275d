/*
 * Converts dp to whole pixels; every method hands on to DensityUtils, which adds 0.5 before
 * truncating, so 10 dp at density 2.75 gives 28.
 */
package com.galleza.lovepiggy;

import android.content.Context;

/** dp conversions; DensityUtils does the work. */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    /**
     * Uses the application's display metrics, not a given context's.
     */
    public static int dpToPx(float dp) {
        return DensityUtils.dp2px(dp);
    }
}
