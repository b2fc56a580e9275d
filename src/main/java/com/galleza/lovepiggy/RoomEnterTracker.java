package com.galleza.lovepiggy;

import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Reports entering a room ("room_enter"): by show id and entry source when the room is opened, and
 * by room id, slot, source and list position when the room screen binds it.
 */
public final class RoomEnterTracker {
    private static final String EID = "room_enter";

    private RoomEnterTracker() {
    }

    public static void trackEnter(String showId, String source) {
        RoomEnter enter = new RoomEnter();
        enter.show_id = showId;
        enter.enter = source;
        Trackers.getInstance().sendTrackData(enter, EID, "action");
    }

    public static void track(String roomId, int slot, String source, int position) {
        RoomEnter enter = new RoomEnter();
        enter.live_id = roomId;
        enter.slot = String.valueOf(slot);
        enter.enter = source;
        enter.position = String.valueOf(position);
        Trackers.getInstance().sendTrackData(enter, EID, "action");
    }

    static class RoomEnter {
        public String show_id = "";
        public String live_id = "";
        public String slot = "";
        public String enter = "";
        public String position = "";
    }
}
