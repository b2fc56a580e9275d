package com.galleza.lovepiggy;

import com.quavatro.cyvozo.tracker.Trackers;

/**
 * The room floating window once the room page is gone: shows it for the room, and reports the
 * room entries made through the room page (and the first entry of a newly created room).
 */
public final class FloatingViewHelper {

    private FloatingViewHelper() {
    }

    /** Shows the floating window of the room with showId. */
    public static void show(String showId) {
        FloatingWindowManager.getInstance().show(showId);
    }

    /** Reports entering the room showId from the source named from. */
    public static void report(String showId, String from) {
        Trackers.getInstance().sendTrackData(entry(showId, from), "room_enter", "action");
    }

    /** Reports the first entry into the newly created room showId from the source named from. */
    public static void reportFirstCreate(String showId, String from) {
        Trackers.getInstance().sendTrackData(entry(showId, from), "room_first_create", "action");
    }

    private static RoomEnter entry(String showId, String from) {
        RoomEnter entry = new RoomEnter();
        entry.show_id = showId == null ? "" : showId;
        entry.enter = from == null ? "" : from;
        return entry;
    }

    static class RoomEnter {
        public String show_id = "";
        public String enter = "";
    }
}
