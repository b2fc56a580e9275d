package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.push.notify.NotifyPushCenter;
import com.quavatro.cyvozo.business.push.notify.NotifyPushModel;
import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessPushOpen;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Push bookkeeping: the opening of a notification push or of a pass-through push is logged and
 * tracked, and whether the user allows notifications is read.
 */
public class PushOpenReporter {

    /** A notification push of the given channel was opened. */
    public static void onPushOpened(NotifyPushModel model, NotifyPushCenter.NotifyPushChannel channel) {
        IKLog.i("<push> notify opened [task:%s, channel:%s, code:%d]", model.taskid, channel, channel.trackCode);
        Trackers.getInstance().sendTrackData(new TrackMessPushOpen());
    }

    /** A pass-through push was opened. */
    public static void onPushOpened(PushModel model) {
        IKLog.i("<push> pass-through opened [task:%s, channel:%s]", model.taskid, model.push_channel);
        Trackers.getInstance().sendTrackData(new TrackMessPushOpen());
    }

    /** Whether the app may show notifications. */
    public static boolean isNotificationEnabled() {
        return PushUtils.isNotificationEnabled(GlobalContext.getAppContext());
    }
}
