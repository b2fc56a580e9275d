package com.galleza.lovepiggy;

import android.view.View;

/**
 * The start and end paddings of a view (left and right in a left-to-right layout).
 */
public final class ViewPaddingUtil {

    private ViewPaddingUtil() {
    }

    public static int getLeftPadding(View view) {
        return view.getPaddingStart();
    }

    public static int getRightPadding(View view) {
        return view.getPaddingEnd();
    }
}
