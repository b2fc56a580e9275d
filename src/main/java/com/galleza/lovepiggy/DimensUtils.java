package com.galleza.lovepiggy;

/**
 * Dimension conversions with the app's display metrics; the work is {@link DensityUtils}'.
 */
public final class DimensUtils {

    private DimensUtils() {
    }

    /** dp to whole pixels. */
    public static int dpToPx(int dp) {
        return DensityUtils.dp2px(ApplicationContextHolder.getAppContext(), dp);
    }
}
