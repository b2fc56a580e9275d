package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "uc_follow_search", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "uc_follow_search", md_etype = LogType.Action)
public class TrackUcFollowSearch implements ProguardKeep {

}
