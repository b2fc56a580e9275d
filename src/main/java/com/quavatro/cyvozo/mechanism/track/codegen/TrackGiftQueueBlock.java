package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "gift_queue_block", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "gift_queue_block", md_etype = LogType.Action)
public class TrackGiftQueueBlock implements ProguardKeep {

    public String live_id = "";
    public String live_uid = "";
    public String count = "";

}
