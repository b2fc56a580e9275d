package com.galleza.lovepiggy;

import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Reports the outcome of sending a note to the hall ("notes_send_result"): the show, "1" for sent
 * or "0" for failed, and the failure reason ("" when sent).
 */
public final class NotesSendTracker {

    private NotesSendTracker() {
    }

    public static void trackSendResult(String showId, String status, String reason) {
        NotesSendResult event = new NotesSendResult();
        event.show_id = showId == null ? "" : showId;
        event.status = status == null ? "" : status;
        event.reason = reason == null ? "" : reason;
        Trackers.getInstance().sendTrackData(event, "notes_send_result", "click");
    }

    static class NotesSendResult {
        public String show_id = "";
        public String status = "";
        public String reason = "";
    }
}
