package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Visit of a tab of the home page.
 */
@Track(isRealTime = false, md_eid = "home_tab_visit", md_etype = LogType.Visit)
public class TrackHomeTabVisit implements ProguardKeep {
    public String tab_key = "";
}
