package com.quavatro.cyvozo.autotrack.utils;

import com.quavatro.cyvozo.tracker.model.TrackerMd5Utils;

/**
 * MD5 of the auto-track request signature, handed on to TrackerMd5Utils.
 */
public final class AutoTrackMd5Utils {

    private AutoTrackMd5Utils() {
    }

    public static String encode(byte[] data) {
        return TrackerMd5Utils.encode(data);
    }
}
