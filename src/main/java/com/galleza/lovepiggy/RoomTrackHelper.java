/*
 * Sends three audio room page events through Trackers: a shown bubble with room and show id, and
 * two entry taps with both fields empty.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Audio room page events: the game bubble shown, and taps on the wish and interaction entries.
 */
public final class RoomTrackHelper {

    private RoomTrackHelper() {
    }

    public static void trackBubbleShow(String liveId, Integer showId) {
        RoomEntry entry = new RoomEntry();
        entry.live_id = liveId;
        // A null show id goes out as an empty string, not "null".
        entry.show_id = showId == null ? "" : String.valueOf(showId);
        Trackers.getInstance().sendTrackData(entry, "room_bubble_show", "show");
    }

    public static void trackWishEnterClick() {
        Trackers.getInstance().sendTrackData(new RoomEntry(), "room_wish_enter_click", "click");
    }

    public static void trackInteractEnterClick() {
        Trackers.getInstance().sendTrackData(new RoomEntry(), "room_interact_enter_click", "click");
    }

    /**
     * Both fields start empty, so the tap events report empty values.
     */
    static class RoomEntry {
        public String live_id = "";
        public String show_id = "";
    }
}
