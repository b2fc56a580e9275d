package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.event.FavoriteEvent;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Audio room reports: how long the user stayed in a room ("room_stay": room, owner, enter and
 * leave time in ms) and adding or removing a room from the favourites ("room_favorite").
 */
public final class RoomTrackReporter {

    private RoomTrackReporter() {
    }

    public static void reportStay(String liveId, int creatorId, long enterTime, long leaveTime) {
        RoomStay stay = new RoomStay();
        stay.live_id = liveId;
        stay.owner_uid = String.valueOf(creatorId);
        stay.enter_time = String.valueOf(enterTime);
        stay.leave_time = String.valueOf(leaveTime);
        Trackers.getInstance().sendTrackData(stay, "room_stay", "action");
    }

    public static void reportFavorite(boolean favorite, FavoriteEvent.From from, String liveId) {
        RoomFavorite event = new RoomFavorite();
        event.live_id = liveId;
        event.action = favorite ? "1" : "0";
        event.from = from == null ? "" : from.value;
        Trackers.getInstance().sendTrackData(event, "room_favorite", "click");
    }

    static class RoomStay {
        public String live_id = "";
        public String owner_uid = "";
        public String enter_time = "";
        public String leave_time = "";
    }

    static class RoomFavorite {
        public String live_id = "";
        public String action = "";
        public String from = "";
    }
}
