package com.galleza.lovepiggy;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Screen facts of a context: width, status bar height, lock state.
 */
public final class ScreenHelper {

    private ScreenHelper() {
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return DisplayUnits.getScreenWidth(context);
    }

    /**
     * Height of the status bar in pixels, 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Whether the keyguard is showing.
     */
    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }
}
