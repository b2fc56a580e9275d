package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "pay_list_request", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "pay_list_request", md_etype = LogType.Action)
public class TrackPayListRequest implements ProguardKeep {

    public String err_code = "";

}
