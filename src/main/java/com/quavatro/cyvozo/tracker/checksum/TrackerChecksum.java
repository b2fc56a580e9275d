package com.quavatro.cyvozo.tracker.checksum;

import com.quavatro.cyvozo.tracker.model.TrackerMd5Utils;

/**
 * Check value of a tracking record, from its time, user and session, so the server can tell
 * altered records.
 */
public final class TrackerChecksum {

    private TrackerChecksum() {
    }

    public static String checksum(long time, String uid, String session) {
        String text = time + "#" + (uid == null ? "" : uid) + "#" + (session == null ? "" : session);
        return TrackerMd5Utils.encode(text.getBytes());
    }
}
