package com.galleza.lovepiggy;

import android.view.View;

/**
 * Repeated-tap guard for click handlers: true means the tap came too soon after the last one and
 * is to be ignored. ClickUtils keeps the click times.
 */
public class RepeatClickGuard {

    public static boolean isFastClick(View view) {
        return ClickUtils.isFastClick(view);
    }

    public static boolean isFastClick(long interval, View view) {
        return ClickUtils.isFastClick(interval, view);
    }
}
