package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Exposure event "hall_tab_visit", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "hall_tab_visit", md_etype = LogType.Visit)
public class TrackHallTabVisit implements ProguardKeep {

    public String tab_key = "";

}
