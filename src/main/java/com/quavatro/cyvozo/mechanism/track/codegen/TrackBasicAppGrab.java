package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "basic_app_grab", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "basic_app_grab", md_etype = LogType.Action)
public class TrackBasicAppGrab implements ProguardKeep {

    public String status = "";
    public String list = "";

}
