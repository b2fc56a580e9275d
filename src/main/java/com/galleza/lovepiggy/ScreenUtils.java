package com.galleza.lovepiggy;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;

/** Screen size lookups. ScreenUtil and DisplayUtil hand on to this class. */
public class ScreenUtils {

    public static DisplayMetrics getDisplayMetrics() {
        return DensityUtils.metrics();
    }

    public static int getScreenWidth(Context context) {
        return DensityUtils.metrics(context).widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtils.metrics(context).heightPixels;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = DensityUtils.metrics(context);
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static boolean isLandscape() {
        return GlobalContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Status bar height from the system dimen, 0 where the system has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** How far a panel slides in from below: the height of the screen. */
    public static int getSlideDistance(Context context) {
        return getScreenHeight(context);
    }

    /** How far the gift wall's sliders move sideways when its tabs switch: the width of the screen. */
    public static int getSliderOffset(Context context) {
        return getScreenWidth(context);
    }

    /** Gifts per row on the gift wall: 4, as the room screens set up their walls. */
    public static int getGiftWallColumns(Context context) {
        return 4;
    }

    public static int dp2px(Context context, float dp) {

        return DensityUtils.dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
