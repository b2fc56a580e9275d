package com.galleza.lovepiggy;

/**
 * How far the current login has come (0 = not started).
 */
public final class LoginProgress {

    private static final LoginProgress INSTANCE = new LoginProgress();

    private volatile int step = 0;

    private LoginProgress() {
    }

    public static LoginProgress getInstance() {
        return INSTANCE;
    }

    public void reset() {
        step = 0;
    }
}
