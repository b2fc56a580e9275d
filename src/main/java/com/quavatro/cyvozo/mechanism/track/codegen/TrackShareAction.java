package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "share_action", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "share_action", md_etype = LogType.Action)
public class TrackShareAction implements ProguardKeep {

    public String method = "";
    public String type = "";
    public String stage = "";
    public String obj_id = "";
    public String obj_uid = "";
    public String role = "";
    public String timestamp = "";
    public String platform = "";
    public String errmsg = "";
    public String status = "";

}
