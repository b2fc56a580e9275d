package com.galleza.lovepiggy;

/**
 * dp to pixel conversions under another name; {@link DensityUtils} holds the logic.
 */
public final class DpUtil {

    private DpUtil() {
    }

    public static int dp2pxInt(int dp) {
        return DensityUtils.dp2px(dp);
    }

    public static float dp2pxFloat(float dp) {
        return DensityUtils.dp2px(dp);
    }
}
