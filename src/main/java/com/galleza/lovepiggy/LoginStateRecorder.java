package com.galleza.lovepiggy;

/**
 * State of the login attempt in progress: the platform last chosen and when.
 */
public final class LoginStateRecorder {

    private static final LoginStateRecorder INSTANCE = new LoginStateRecorder();

    private volatile String platform = "";
    private volatile long startTime = 0L;

    private LoginStateRecorder() {
    }

    public static LoginStateRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Starts over: no platform chosen, no start time.
     */
    public void reset() {
        platform = "";
        startTime = 0L;
    }
}
