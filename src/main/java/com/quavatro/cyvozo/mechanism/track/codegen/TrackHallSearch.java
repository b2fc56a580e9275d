package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "hall_search", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "hall_search", md_etype = LogType.Action)
public class TrackHallSearch implements ProguardKeep {

}
