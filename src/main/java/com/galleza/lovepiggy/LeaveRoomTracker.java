/*
 * Builds a RoomLeave record from the caller's values and sends it through the Trackers singleton
 * as event room_leave of type "action".
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Reports leaving a room ("room_leave"): room, owner, seconds spent in it, entry source and the
 * room's token.
 */
public final class LeaveRoomTracker {
    private static final String EID = "room_leave";

    private LeaveRoomTracker() {
    }

    public static void track(String liveId, int creatorId, long seconds, String source, String token) {
        RoomLeave leave = new RoomLeave();
        leave.live_id = liveId;
        // The creator id and the duration are turned into strings, because every field of
        // RoomLeave is a String.
        leave.owner_uid = String.valueOf(creatorId);
        leave.duration = String.valueOf(seconds);
        leave.enter = source;
        leave.token = token;
        Trackers.getInstance().sendTrackData(leave, EID, "action");
    }

    /**
     * Every field starts as an empty string before track sets it.
     */
    static class RoomLeave {
        public String live_id = "";
        public String owner_uid = "";
        public String duration = "";
        public String enter = "";
        public String token = "";
    }
}
