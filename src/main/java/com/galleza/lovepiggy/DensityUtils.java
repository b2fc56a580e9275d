package com.galleza.lovepiggy;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * dp/sp to pixel conversions. Without a context the application's display metrics are used.
 * DensityUtil, DisplayUtil, ScreenUtil, ScreenUtils and AndroidUnit hand on to this class.
 */
public class DensityUtils {

    static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    static DisplayMetrics metrics() {
        return GlobalContext.getDisplayMetrics();
    }

    /** dp to pixels, rounded to the nearest whole pixel. */
    public static int dp2px(DisplayMetrics metrics, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dp2px(metrics(context), dp);
    }

    public static int dp2px(float dp) {
        return dp2px(metrics(), dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(metrics(context), dp);
    }

    public static int dp(float dp) {
        return dp2px(metrics(), dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(metrics(context), dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(metrics(), dp);
    }

    /** Whole dp, as the Kotlin views pass them. */
    public static int dp(int dp) {
        return dp2px(metrics(), dp);
    }

    /** Whole dp, as the Kotlin views pass them. */
    public static int dpToPx(int dp) {
        return dp2px(metrics(), dp);
    }

    /** Whole dp, as the Kotlin views pass them. */
    public static int dpToPxInt(int dp) {
        return dp2px(metrics(), dp);
    }

    public static int dpToPxInt(float dp) {
        return dp2px(metrics(), dp);
    }

    /** sp to pixels, rounded to the nearest whole pixel. */
    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)) + 0.5f);
    }

    /** Pixels to dp, rounded to the nearest whole dp. */
    public static int px2dp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }
}
