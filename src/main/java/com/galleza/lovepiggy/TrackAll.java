package com.galleza.lovepiggy;

import com.quavatro.cyvozo.tracker.Trackers;

import java.util.HashMap;

/**
 * Audio room events without a payload of their own: the wish entry being shown, and plain named
 * clicks.
 */
public final class TrackAll {
    private static final String EID_WISH_ENTER_SHOW = "wish_enter_show";

    private TrackAll() {
    }

    public static void trackWishEnterShow() {
        Trackers.getInstance().sendTrackData(new HashMap<String, Object>(), EID_WISH_ENTER_SHOW, "show");
    }

    /** A click event named by the caller. */
    public static void track(String eventName) {
        Trackers.getInstance().sendTrackData(new HashMap<String, Object>(), eventName, "click");
    }
}
