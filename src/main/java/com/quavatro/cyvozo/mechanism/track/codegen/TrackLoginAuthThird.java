package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "login_auth_third", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "login_auth_third", md_etype = LogType.Action)
public class TrackLoginAuthThird implements ProguardKeep {

    public String errmsg = "";
    public String platform = "";
    public String errcode = "";
    public String enter = "";

}
