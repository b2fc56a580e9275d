package com.galleza.lovepiggy;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /**
     * 屏幕密度
     */
    public final static float DENSITY = Resources.getSystem().getDisplayMetrics().density;
    private static Boolean cachedXiaomi = null;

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
        // If the system has no navigation_bar_height resource, the added height is -1, so the
        // result ends up one pixel below heightPixels.
        if (hasForceNavBar) {
            heightPixels += getNavigationBarHeight(c);
        }
        return heightPixels;
    }

    /**
     * 判断是否小米手机
     */
    public static boolean isXiaomi() {
        // Lowercasing lets "Xiaomi" and "XIAOMI" match alike.
        return Build.MANUFACTURER.toLowerCase().equals("xiaomi");
    }

    /**
     * 获取虚拟导航栏高度
     */
    private static int getNavigationBarHeight(Context context) {
        int navResId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int navHeight = -1;
        //能够从系统资源中找到
        if (navResId > 0) {
            navHeight = context.getResources().getDimensionPixelSize(navResId);
        }
        return navHeight;
    }

    public static boolean hasForceNavBar(Context context) {
        // A missing setting reads as 0, which counts as no forced navigation bar.
        int force_fsg_nav_bar = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0);
        return force_fsg_nav_bar != 0;
    }
}
