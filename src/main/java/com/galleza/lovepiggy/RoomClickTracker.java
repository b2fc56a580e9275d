/*
 * Both entry points build a record, fill its seven common fields through fill and send it to
 * Trackers under the event id room_click with "click". The timed entry point uses a subclass and
 * sets its seven extra fields after fill, so one fill serves both reports.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Reports a click that opens a room ("room_click"): room, owner, entry source, live type, action,
 * show id and passport id. Entries from timed lists also carry the room's time range and title,
 * and the extra message / pusher fields the list gave.
 */
public final class RoomClickTracker {
    private static final String EID = "room_click";

    private RoomClickTracker() {
    }

    /**
     * Sends one event per call; nothing here holds back or merges repeated clicks.
     */
    public static void trackClick(String liveId, int creatorId, String from, String liveType, String action, String showId, String passportId) {
        RoomClick click = new RoomClick();
        fill(click, liveId, creatorId, from, liveType, action, showId, passportId);
        Trackers.getInstance().sendTrackData(click, EID, "click");
    }

    public static void trackClickWithTime(String liveId, int creatorId, String from, String liveType, String action, String showId, String passportId,
                                          String start, String end, String stime, String etime, String roomTitle, String messageAlert, String imagePusher) {
        TimedRoomClick click = new TimedRoomClick();
        fill(click, liveId, creatorId, from, liveType, action, showId, passportId);
        click.start = start;
        click.end = end;
        click.stime = stime;
        click.etime = etime;
        click.room_title = roomTitle;
        click.message_alert = messageAlert;
        click.image_pusher = imagePusher;
        Trackers.getInstance().sendTrackData(click, EID, "click");
    }

    private static void fill(RoomClick click, String liveId, int creatorId, String from, String liveType, String action, String showId, String passportId) {
        click.live_id = liveId;
        // The creator id goes out as decimal text; for example, 1234 becomes "1234".
        click.owner_uid = String.valueOf(creatorId);
        click.enter = from;
        click.live_type = liveType;
        click.action = action;
        click.show_id = showId;
        click.passport_id = passportId;
    }

    static class RoomClick {
        /**
         * Fields start as empty text, so a record field that is never set goes out as "" rather
         * than null. A null argument passed to fill still replaces it with null.
         */
        public String live_id = "";
        public String owner_uid = "";
        public String enter = "";
        public String live_type = "";
        public String action = "";
        public String show_id = "";
        public String passport_id = "";
    }

    /**
     * Being a subclass lets fill take it as a RoomClick, so the common fields are filled the same
     * way in both reports.
     */
    static class TimedRoomClick extends RoomClick {
        public String start = "";
        public String end = "";
        public String stime = "";
        public String etime = "";
        public String room_title = "";
        public String message_alert = "";
        public String image_pusher = "";
    }
}
