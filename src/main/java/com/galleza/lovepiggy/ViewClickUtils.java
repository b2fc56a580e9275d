package com.galleza.lovepiggy;

import android.view.View;

/**
 * Double-tap guard under the name the mine and settings pages use; hands on to {@link ClickUtils}.
 */
public class ViewClickUtils {

    /** True when the tap counts: the settings page acts on it only then, so a repeat within 500 ms is false. */
    public static boolean isFastClick(View view) {
        return !ClickUtils.isFastClick(view);
    }

    public static boolean isFastClick(long interval, View view) {
        return ClickUtils.isFastClick(interval, view);
    }
}
