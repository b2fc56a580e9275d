package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "user_profile", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "user_profile", md_etype = LogType.Action)
public class TrackUserProfile implements ProguardKeep {

    public String obj_uid = "";
    public String enter = "";

}
