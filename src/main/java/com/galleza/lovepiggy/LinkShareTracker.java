package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.track.codegen.TrackShareAction;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackShareResult;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Tracking of link shares: the tap on a channel and the share's outcome.
 */
public final class LinkShareTracker {

    private LinkShareTracker() {
    }

    /**
     * A channel was chosen for the (encoded) link.
     */
    public static void trackShareAction(String url, int ownerUid, String role, String type,
                                                  String platform, String status, String method,
                                                  String errmsg, String stage) {
        TrackShareAction track = new TrackShareAction();
        track.obj_id = url;
        track.obj_uid = String.valueOf(ownerUid);
        track.role = role;
        track.type = type;
        track.platform = platform;
        track.status = status;
        track.method = method;
        track.errmsg = errmsg;
        track.stage = stage;
        track.timestamp = String.valueOf(System.currentTimeMillis());
        Trackers.getInstance().sendTrackData(track);
    }

    /**
     * The share of the (encoded) link ended: status "0" done, "-1" failed or cancelled with reason.
     */
    public static void trackShareResult(String url, int ownerUid, String platform, String status, String reason,
                              String type) {
        TrackShareResult track = new TrackShareResult();
        track.obj_id = url;
        track.obj_uid = String.valueOf(ownerUid);
        track.platform = platform;
        track.status = status;
        track.errmsg = reason;
        track.type = type;
        track.timestamp = String.valueOf(System.currentTimeMillis());
        Trackers.getInstance().sendTrackData(track);
    }
}
