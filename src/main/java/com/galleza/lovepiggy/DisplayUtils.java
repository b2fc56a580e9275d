/*
 * Screen-size and dp-to-pixel helpers that draw on two sources. initScreenMetrics fills the static
 * size fields from the WindowManager's default display, and dpToPx(float) uses that stored
 * density. Until initScreenMetrics has run, density is 0, so dpToPx(float) returns 0. The other
 * helpers read DisplayMetrics from context resources, or DENSITY taken from system resources when
 * the class loads. getScreenHeight also adds the navigation bar height on Xiaomi devices that have
 * force_fsg_nav_bar set.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

public class DisplayUtils {

  public static int screenWidthPx;
  public static int screenWidthDp;
  public static int screenHeightPx;
  public static int screenHeightDp;
  public static float density;

  public static void initScreenMetrics(Context context) {
    // A null context returns early and leaves the fields unchanged, at 0 if they were never set.
    if (context == null) {
      return;
    }

    DisplayMetrics dm = new DisplayMetrics();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(dm);

    screenWidthPx = dm.widthPixels;
    screenHeightPx = dm.heightPixels;
    density = dm.density;
    // The dp sizes are truncated, not rounded: 1080 px at density 2.75 is 392.7, stored as 392.
    screenWidthDp = (int) (dm.widthPixels / density);
    screenHeightDp = (int) (dm.heightPixels / density);
  }

  public static int dpToPx(float dpValue) {
    // Adding 0.5 before the cast rounds to the nearest pixel for non-negative input, e.g. 10 dp at
    // 2.75 gives 27.5 + 0.5, stored as 28. For negative input the cast truncates toward zero, so
    // the rounding differs.
    return (int) (dpValue * density + 0.5f);
  }


    /**
     * 屏幕密度
     */
    public final static float DENSITY = Resources.getSystem().getDisplayMetrics().density;
    private static Boolean cachedXiaomi = null;

    /** Metrics of the device screen (system resources). */
    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static DisplayMetrics getDisplayMetrics(Context c) {
        return c.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context c) {
        return getDisplayMetrics(c).widthPixels;
    }

    public static int getScreenHeight(Context c) {
        int heightPixels = getDisplayMetrics(c).heightPixels;
        //小米手机且开启 force_fsg_nav_bar 时, 加上导航栏高度
        boolean hasForceNavBar = isXiaomi() && hasForceNavBar(c);
        if (hasForceNavBar) {
            // getNavigationBarHeight returns -1 when the system has no such dimension, and that
            // value is added as is.
            heightPixels += getNavigationBarHeight(c);
        }
        return heightPixels;
    }

    /**
     * 判断是否小米手机
     */
    public static boolean isXiaomi() {
        // toLowerCase here uses the default locale.
        return Build.MANUFACTURER.toLowerCase().equals("xiaomi");
    }

    /**
     * 获取虚拟导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        int navResId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int navHeight = -1;
        //能够从系统资源中找到
        if (navResId > 0) {
            navHeight = context.getResources().getDimensionPixelSize(navResId);
        }
        return navHeight;
    }

    public static boolean hasForceNavBar(Context context) {
        // Reads 0 when the setting is absent, and any non-zero value counts as enabled.
        int force_fsg_nav_bar = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0);
        return force_fsg_nav_bar != 0;
    }

    /**
     * dp in pixels at the system density, rounded to the nearest pixel.
     */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * DENSITY + 0.5f);
    }

    /**
     * dp in pixels at the density of context, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * getDisplayMetrics(context).density + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dp(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    /**
     * dp in pixels at the system density, not rounded.
     */
    public static float floatDpToPx(float dpValue) {
        return dpValue * DENSITY;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getWidth(Context context) {
        return getScreenWidth(context);
    }

    /**
     * Height of the status bar from the system dimension, or 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
