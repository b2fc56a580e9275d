package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.tracker.Trackers;

import java.util.Calendar;

/**
 * Small helpers for track events, and tracking of room events that have no generated tracker class.
 */
public final class TrackUtils {

    private TrackUtils() {
    }

    /**
     * The "enter" value of a track event sent from a gift wall: the wall's page tag (its "from",
     * e.g. gift_wall_audio), or "" without one.
     */
    public static String enterValue(String pageTag) {
        return TextUtils.isEmpty(pageTag) ? "" : pageTag;
    }

    /** Whether the time (ms) falls on today's date in the device's time zone. */
    public static boolean isToday(long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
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
