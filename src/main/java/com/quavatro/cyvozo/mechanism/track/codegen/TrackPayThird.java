package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "pay_third", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "pay_third", md_etype = LogType.Action)
public class TrackPayThird implements ProguardKeep {

    public String platform = "";
    public String type = "";
    public String err_code = "";

}
