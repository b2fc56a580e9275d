package com.galleza.lovepiggy;

import android.content.Context;

/** The width of the screen edge from which a swipe-back may start. */
public class SwipeEdgeUtils {

    private static final float EDGE_SIZE_DP = 20f;

    public static int getEdgeSize(Context context) {
        return DensityUtils.dp2px(context, EDGE_SIZE_DP);
    }
}
