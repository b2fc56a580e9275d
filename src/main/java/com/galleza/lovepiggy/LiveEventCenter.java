package com.galleza.lovepiggy;

/**
 * The app's event bus under the name the live-stream code uses; EventCenter holds the logic and
 * the state.
 */
public class LiveEventCenter extends EventCenter {

    private static final LiveEventCenter DEFAULT = new LiveEventCenter();

    public static LiveEventCenter getInstance() {
        return DEFAULT;
    }

    protected LiveEventCenter() {
    }
}
