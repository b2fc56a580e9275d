package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "basic_heartbeat", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "basic_heartbeat", md_etype = LogType.Action)
public class TrackBasicHeartbeat implements ProguardKeep {

    public String action = "";
    public String duration_ms = "";
    public String errcode = "";
    public String latitude = "";
    public String longitude = "";

}
