package com.galleza.lovepiggy;

import android.view.View;

/**
 * Double-tap guard under the name the mine and settings pages use; hands on to {@link ClickUtils}.
 */
public class ViewClickUtils {

    public static boolean isFastClick(View view) {
        return ClickUtils.isFastClick(view);
    }

    public static boolean isFastClick(long interval, View view) {
        return ClickUtils.isFastClick(interval, view);
    }
}
