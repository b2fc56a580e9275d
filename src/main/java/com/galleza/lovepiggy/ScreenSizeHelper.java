/*
 * Computes a size from the shorter screen side times a shared, settable scale factor.
 */
package com.galleza.lovepiggy;

public class ScreenSizeHelper {
    /**
     * Shared by all callers; setScale changes every later result.
     */
    private static float scale = 0.66f;

    /** Shorter screen side multiplied by the current scale. */
    public static int getScaledSize() {
        // For a 1080 by 1920 display at the default scale, 1080 * 0.66 = 712.8, which truncates to
        // 712.
        return (int) (((float) (AppContext.getDisplayMetrics().widthPixels > AppContext.getDisplayMetrics().heightPixels ? AppContext.getDisplayMetrics().heightPixels : AppContext.getDisplayMetrics().widthPixels)) * getScale());
    }

    public static float getScale() {
        return scale;
    }

    public static void setScale(float newScale) {
        scale = newScale;
    }
}
