package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessPush;
import com.quavatro.cyvozo.tracker.Trackers;

/** Reports a pass-through push that reached the app: logged with its channel and state, and tracked. */
public class DrawerArrowDrawable$ArrowDirection {

    public static void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(PushModel model, String channel, String state) {
        IKLog.i("<push> pass-through received [task:%s, channel:%s, state:%s]", (Object) model.taskid, channel, state);
        Trackers.getInstance().sendTrackData(new TrackMessPush());
    }
}
