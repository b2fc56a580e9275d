package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessPush;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * What follows a push being put in the notification bar: the "mess_push" event is tracked.
 */
public final class PushHelper {

    private PushHelper() {
    }

    public static void onNotified(PushModel pushModel) {
        if (pushModel == null) {
            return;
        }
        Trackers.getInstance().sendTrackData(new TrackMessPush());
    }
}
