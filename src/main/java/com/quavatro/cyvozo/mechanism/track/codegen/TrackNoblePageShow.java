package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Exposure event "noble_page_show", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "noble_page_show", md_etype = LogType.Visit)
public class TrackNoblePageShow implements ProguardKeep {

    public String noble_level = "";

}
