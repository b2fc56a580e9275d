package com.galleza.lovepiggy;

/**
 * Process-wide state flags of the app.
 */
public final class AppState {

    /** Whether a user is logged in; the settings page clears it on logout. */
    public static volatile boolean isLogin;

    private AppState() {
    }
}
