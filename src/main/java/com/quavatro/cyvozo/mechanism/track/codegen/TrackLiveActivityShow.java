package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Exposure event "live_activity_show", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "live_activity_show", md_etype = LogType.Visit)
public class TrackLiveActivityShow implements ProguardKeep {

    public String activity_id = "";

}
