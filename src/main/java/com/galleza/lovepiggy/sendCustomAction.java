package com.galleza.lovepiggy;

/**
 * Whether the app is in the foreground right now, as seen by the activity lifecycle tracker that
 * the application registers at start.
 */
public final class sendCustomAction {

    private sendCustomAction() {
    }

    public static boolean GiftWishUploadImageAdapter() {
        return ActivityTracker.INSTANCE.isForeground();
    }
}
