package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayThird;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Tracks how a third-party payment ended: the pay channel, where the charge started (type) and the
 * channel's code ("0" for success).
 */
public final class ChargeTracker {

    private ChargeTracker() {
    }

    public static void trackSuccess(String source, String channel) {
        send(source, channel, "0");
    }

    public static void trackFailure(String source, String channel, String code, String message) {
        IKLog.d("charge failed", channel + " " + code + " " + message);
        send(source, channel, code);
    }

    private static void send(String source, String channel, String code) {
        TrackPayThird track = new TrackPayThird();
        track.platform = channel;
        track.type = source;
        track.err_code = code;
        Trackers.getInstance().sendTrackData(track);
    }
}
