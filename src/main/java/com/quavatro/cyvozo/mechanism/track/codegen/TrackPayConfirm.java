package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "pay_confirm", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "pay_confirm", md_etype = LogType.Action)
public class TrackPayConfirm implements ProguardKeep {

    public String enter = "";
    public String level = "";
    public String type = "";

}
