package com.galleza.lovepiggy;

/**
 * dp to pixels with the application's display metrics.
 */
public final class DpConverter {

    private DpConverter() {
    }

    /**
     * dp to pixels, rounded.
     */
    public static int dpToPx(float dp) {
        return DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), dp);
    }

    /**
     * Whole dp to pixels, as the Kotlin views pass them.
     */
    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }
}
