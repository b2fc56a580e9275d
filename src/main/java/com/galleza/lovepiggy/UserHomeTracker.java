/*
 * Builds a UserHomeEnter record from a uid and an entry source and sends it through Trackers as an
 * "action" under the user_home_enter event id.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Reports opening a user's home page ("user_home_enter") with the entry source.
 */
public final class UserHomeTracker {
    private static final String EID = "user_home_enter";

    private UserHomeTracker() {
    }

    public static void trackEnter(int uid, String from) {
        UserHomeEnter enter = new UserHomeEnter();
        // The uid goes out as decimal text, e.g. 1024 becomes "1024".
        enter.uid = String.valueOf(uid);
        enter.enter = from;
        Trackers.getInstance().sendTrackData(enter, EID, "action");
    }

    static class UserHomeEnter {
        public String uid = "";
        public String enter = "";
    }
}
