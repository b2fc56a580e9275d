package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Reports an action taken from a room's share panel ("room_action"): the kind of room, where the
 * user came from, the room and its creator, the room watched before it and what was chosen.
 */
public final class RoomTracker {

    private RoomTracker() {
    }

    /**
     * The id of the room the user is in when it is not target itself, else "".
     */
    public static String getLastLiveId(LiveModel target, LiveModel current) {
        if (current == null || current.id == null) {
            return "";
        }
        if (target != null && current.id.equals(target.id)) {
            return "";
        }
        return current.id;
    }

    public static void trackRoomAction(String sourceType, String source, String roomId, String creator,
                                       String lastLiveId, String fromId, String item) {
        RoomAction event = new RoomAction();
        event.source_type = sourceType == null ? "" : sourceType;
        event.source = source == null ? "" : source;
        event.room_id = roomId == null ? "" : roomId;
        event.creator = creator == null ? "" : creator;
        event.last_live_id = lastLiveId == null ? "" : lastLiveId;
        event.from_id = fromId == null ? "" : fromId;
        event.item = item == null ? "" : item;
        Trackers.getInstance().sendTrackData(event, "room_action", "click");
    }

    static class RoomAction {
        public String source_type = "";
        public String source = "";
        public String room_id = "";
        public String creator = "";
        public String last_live_id = "";
        public String from_id = "";
        public String item = "";
    }
}
