/*
 * Converts dp to pixels through DensityUtils; overloads without a context use the application's
 * display metrics.
 */
package com.galleza.lovepiggy;

import android.content.Context;

/**
 * dp to pixel conversions under another name; {@link DensityUtils} holds the logic.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dp2px(int dp) {
        return DensityUtils.dp2px(dp);
    }

    /**
     * Returns a float, but DensityUtils rounds to an int first, so 1.5 dp at density 3 gives 5.0,
     * never a fraction.
     */
    public static float dp2px(float dp) {
        return DensityUtils.dp2px(dp);
    }

    public static int dpToPx(int dp) {
        return DensityUtils.dpToPx(dp);
    }

    public static float dpToPx(float dp) {
        return DensityUtils.dpToPx(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }
}
