package com.galleza.lovepiggy;

import android.view.View;

/**
 * Double-tap guard under the name the chat card and notes wall use; hands on to {@link ClickUtils}.
 */
public class FastClickUtils {

    public static boolean isFastClick(View view) {
        return ClickUtils.isFastClick(view);
    }
}
