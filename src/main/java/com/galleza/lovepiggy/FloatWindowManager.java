package com.galleza.lovepiggy;

/**
 * Room float-window state: whether a room dialog is showing over the room page, so that the room
 * does not shrink into its float window behind it.
 */
public final class FloatWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    private volatile boolean dialogShowing;

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    public void setDialogShowing(boolean showing) {
        this.dialogShowing = showing;
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }
}
