package com.galleza.lovepiggy;

import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Tracking of room events that have no generated tracker class.
 */
public final class TrackUtils {

    private TrackUtils() {
    }

    /**
     * Reports that a room was newly created: its show id and where the creation started.
     */
    public static void track(String showId, String from) {
        Trackers.getInstance().sendTrackData(new LiveCreate(showId, from), "live_create", "click");
    }

    /** The fields are sent as the event's info. */
    private static final class LiveCreate {
        final String show_id;
        final String from;

        LiveCreate(String showId, String from) {
            this.show_id = showId;
            this.from = from;
        }
    }
}
