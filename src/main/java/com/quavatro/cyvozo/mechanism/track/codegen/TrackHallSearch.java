package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Click on the search entry of the hall.
 */
@Track(isRealTime = false, md_eid = "hall_search", md_etype = LogType.Action)
public class TrackHallSearch implements ProguardKeep {
}
