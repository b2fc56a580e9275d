package com.galleza.lovepiggy;

/**
 * Sends numbered app messages (e.g. 1001 = logged in) through the app's message center
 * (EventDispatcher).
 */
public final class TrackingUtils {

    private static final TrackingUtils INSTANCE = new TrackingUtils();

    private TrackingUtils() {
    }

    public static TrackingUtils getInstance() {
        return INSTANCE;
    }

    public void track(int what, int arg1, int arg2, Object payload) {
        EventDispatcher.getInstance().dispatch(what, arg1, arg2, payload);
    }
}
