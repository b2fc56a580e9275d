package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "user_level_up", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "user_level_up", md_etype = LogType.Action)
public class TrackUserLevelUp implements ProguardKeep {

    public int up_id;

}
