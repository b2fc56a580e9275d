package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "follow_user_action", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "follow_user_action", md_etype = LogType.Action)
public class TrackFollowUserAction implements ProguardKeep {

    public String action = "";
    public String follow_uid = "";
    public String obj_id = "";
    public String role = "";
    public String obj_type = "";
    public String pos = "";
    public String token = "";

}
