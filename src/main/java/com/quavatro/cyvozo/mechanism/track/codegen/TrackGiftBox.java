package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "gift_box", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "gift_box", md_etype = LogType.Action)
public class TrackGiftBox implements ProguardKeep {

    public String obj_id = "";
    public String obj_uid = "";
    public String enter = "";

}
