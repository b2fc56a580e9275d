package com.galleza.lovepiggy;

/**
 * The greet list's monitor under the name the greet presenter uses; GreetUnreadManager holds the
 * logic.
 */
public final class GreetListMonitor {

    private GreetListMonitor() {
    }

    public static GreetUnreadManager getInstance() {
        return GreetUnreadManager.getInstance();
    }
}
