package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "login_auth_phone", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "login_auth_phone", md_etype = LogType.Action)
public class TrackLoginAuthPhone implements ProguardKeep {

    public String errcode = "";
    public String errmsg = "";
    public String enter = "";

}
