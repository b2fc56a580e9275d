package com.galleza.lovepiggy;

/**
 * Process-wide state of the app. isExiting is true while the app is shutting down, so pages
 * opened in that time finish at once.
 */
public final class AppStatus {

    public static volatile boolean isExiting = false;

    private AppStatus() {
    }
}
