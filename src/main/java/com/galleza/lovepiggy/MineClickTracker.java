package com.galleza.lovepiggy;

import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.tracker.model.LogType;

import java.util.HashMap;

/**
 * Click events of the entries of the "my" page, batched like the other "uc_" click events
 * (event ids follow the "uc_noble_click" pattern of the noble entry).
 */
public final class MineClickTracker {

    private MineClickTracker() {
    }

    private static void track(String eventId) {
        Trackers.getInstance().sendTrackData(new HashMap<String, String>(), eventId, LogType.Click.getName(), false);
    }

    public static void trackLevel() {
        track("uc_level_click");
    }

    public static void trackAccount() {
        track("uc_account_click");
    }

    public static void trackGain() {
        track("uc_gain_click");
    }

    public static void trackNoDisturb() {
        track("uc_no_disturb_click");
    }

    public static void trackPrivilege() {
        track("uc_privilege_click");
    }

    public static void trackScore() {
        track("uc_score_click");
    }

    public static void trackFeedback() {
        track("uc_feedback_click");
    }

    public static void trackUnion() {
        track("uc_union_click");
    }
}
