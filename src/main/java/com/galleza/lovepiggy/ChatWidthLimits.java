package com.galleza.lovepiggy;

import android.util.DisplayMetrics;

/**
 * Width of the room's public chat: a share of the screen's short side, so lines wrap the same in
 * portrait and landscape.
 */
public final class ChatWidthLimits {

    /** The share of the screen's short side that the chat may take. */
    private static final float CHAT_WIDTH_RATIO = 0.75f;

    private ChatWidthLimits() {
    }

    /** The share of the screen's short side that the chat may take. */
    public static float getWidthRatio() {
        return CHAT_WIDTH_RATIO;
    }

    /** The chat's maximum width in pixels. */
    public static int getMaxWidth() {
        DisplayMetrics metrics = ApplicationContextHolder.getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return (int) (shortSide * CHAT_WIDTH_RATIO);
    }
}
