package com.galleza.lovepiggy;

import android.view.View;

/** Repeated-tap guard; ClickUtils keeps the click times. */
public class ClickGuard {

    public static boolean isFastClick(View view) {
        return ClickUtils.isFastClick(view);
    }

    public static boolean isFastClick(long interval, View view) {
        return ClickUtils.isFastClick(interval, view);
    }

    public static boolean isRepeatedClick(View view) {
        return ClickUtils.isFastClick(view);
    }
}
