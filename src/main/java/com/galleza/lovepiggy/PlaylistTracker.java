/*
 * Reports playlist events by filling a Song object and sending it to Trackers with an event name
 * and the kind "click", or "other" for play time.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Reports the audio room playlist's use: the add buttons ("playlist_add_click", from the top bar
 * or the empty view), a pause ("playlist_pause"), a song added ("playlist_song_add") and the
 * seconds a song played ("playlist_play_duration").
 */
public final class PlaylistTracker {

    private PlaylistTracker() {
    }

    /**
     * Only the from field is set, and the song fields keep their defaults of "" and 0.
     */
    public static void trackAddClick(boolean fromTopBar) {
        Song event = new Song();
        event.from = fromTopBar ? "top" : "empty";
        Trackers.getInstance().sendTrackData(event, "playlist_add_click", "click");
    }

    /**
     * A pause carries no room details and no duration.
     */
    public static void trackPause(PlaylistRecord record) {
        Trackers.getInstance().sendTrackData(song(record, "", "", 0), "playlist_pause", "click");
    }

    public static void trackRecordAdded(PlaylistRecord record, String roomId, String roomType) {
        Trackers.getInstance().sendTrackData(song(record, roomId, roomType, 0), "playlist_song_add", "click");
    }

    public static void trackPlayDuration(PlaylistRecord record, String roomId, String roomType, int seconds) {
        Trackers.getInstance().sendTrackData(song(record, roomId, roomType, seconds), "playlist_play_duration", "other");
    }

    /**
     * A null record leaves the song fields at "" and 0, and null room values are sent as "".
     */
    private static Song song(PlaylistRecord record, String roomId, String roomType, int seconds) {
        Song event = new Song();
        if (record != null) {
            event.song_id = record.id == null ? "" : record.id;
            event.song_name = record.name == null ? "" : record.name;
            event.source = record.source;
        }
        event.live_id = roomId == null ? "" : roomId;
        event.live_type = roomType == null ? "" : roomType;
        event.duration = seconds;
        return event;
    }

    /**
     * Field names are sent as they stand, and empty defaults keep each field a non-null string.
     */
    static class Song {
        public String song_id = "";
        public String song_name = "";
        public int source;
        public String live_id = "";
        public String live_type = "";
        public int duration;
        public String from = "";
    }
}
