/*
 * Builds share analytics events and sends them through Trackers. trackShare records a
 * TrackShareAction and stores its timestamp in the shared volatile sessionTimestamp. trackResult
 * sends a TrackShareResult stamped with that stored value, so a result carries the same timestamp
 * as the latest action.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.track.codegen.TrackShareAction;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackShareResult;
import com.quavatro.cyvozo.tracker.Trackers;

public class ShareTracker {

    /**
     * Written by each trackShare and read by trackResult. It stays null until the first share is
     * tracked.
     */
    private static volatile String sessionTimestamp;

    public static void trackShare(final String pid, final int uid, final String roleId, final String targetId, final String platform, final String method, final String type, final String referer, final String stage) {
        final TrackShareAction tack = new TrackShareAction();
        tack.method = method;
        tack.type = type;
        tack.stage = stage;
        tack.obj_id = pid;
        tack.obj_uid = String.valueOf(uid);
        tack.role = toRoleName(roleId);
        // Each action starts a new session stamp in epoch milliseconds, replacing the previous
        // one.
        setSessionTimestamp(String.valueOf(System.currentTimeMillis()));
        tack.timestamp = sessionTimestamp;
        tack.platform = platform;
        Trackers.getInstance().sendTrackData(tack);
    }

    /**
     * A tap on a platform of a room's share panel, for the show pid, by the current user.
     */
    public static void trackShareClick(final String platform, final String pid) {
        // Sends role "1" (mapped to "user") with method "click", type "live" and stage "click".
        trackShare(pid, UserManager.ins().getUserId(), "1", pid, platform, "click", "live", "room", "click");
    }

    /**
     * Maps "0", "1" and "2" to role names. Any other value, null included, is returned unchanged.
     */
    private static String toRoleName(String roleId) {
        if ("0".equalsIgnoreCase(roleId)) {
            roleId = "liver";
        } else if ("1".equalsIgnoreCase(roleId)) {
            roleId = "user";
        } else if ("2".equalsIgnoreCase(roleId)) {
            roleId = "manager";
        }
        return roleId;
    }

    public static void trackResult(final String pid, final int uid, final String plateform, final String status, final String errmsg, final String timeStamp) {
        final TrackShareResult tack = new TrackShareResult();
        tack.obj_uid = String.valueOf(uid);
        tack.obj_id = pid;
        tack.errmsg = errmsg;
        tack.platform = plateform;
        tack.status = status;
        // Uses the stored session stamp. If no share has been tracked yet, String.valueOf turns
        // the null into the text "null".
        tack.timestamp = String.valueOf(sessionTimestamp);
        Trackers.getInstance().sendTrackData(tack);
    }

    public static void setSessionTimestamp(String sessionTimestamp) {
        ShareTracker.sessionTimestamp = sessionTimestamp;
    }
}
