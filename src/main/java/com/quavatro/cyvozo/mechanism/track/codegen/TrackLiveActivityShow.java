package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * A campaign banner shown.
 */
@Track(isRealTime = false, md_eid = "live_activity_show", md_etype = LogType.Visit)
public class TrackLiveActivityShow implements ProguardKeep {
    public String activity_id = "";
}
