package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessPushOpen;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Reports that a push was opened: the report code, its two values and the push content go to the
 * log, and the open is tracked.
 */
public final class PushReporter {

    private static final PushReporter INSTANCE = new PushReporter();

    private PushReporter() {
    }

    public static PushReporter getInstance() {
        return INSTANCE;
    }

    public void report(int code, int arg1, int arg2, String content) {
        IKLog.d("PushReporter", "push opened [code:" + code + ", " + arg1 + ", " + arg2 + "] " + content);
        Trackers.getInstance().sendTrackData(new TrackMessPushOpen());
    }
}
