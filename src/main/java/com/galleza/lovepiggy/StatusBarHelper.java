package com.galleza.lovepiggy;

import android.content.Context;

/** The status bar height; ScreenUtils does the work. */
public class StatusBarHelper {

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }
}
