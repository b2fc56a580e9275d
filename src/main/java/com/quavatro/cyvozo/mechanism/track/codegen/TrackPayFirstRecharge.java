package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "pay_first_recharge", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "pay_first_recharge", md_etype = LogType.Action)
public class TrackPayFirstRecharge implements ProguardKeep {

    public String stage = "";
    public String type = "";
    public String enter = "";

}
