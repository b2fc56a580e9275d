package com.galleza.lovepiggy;

/**
 * dp to pixels with the application's display metrics.
 */
public final class removeGroup {

    private removeGroup() {
    }

    /**
     * dp to pixels, rounded.
     */
    public static int cancel(float dp) {
        return DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), dp);
    }

    /**
     * Whole dp to pixels, as the Kotlin views pass them.
     */
    public static int cancel(int dp) {
        return cancel((float) dp);
    }
}
