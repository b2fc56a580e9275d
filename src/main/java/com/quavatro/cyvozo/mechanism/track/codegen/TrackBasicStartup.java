package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "basic_startup", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "basic_startup", md_etype = LogType.Action)
public class TrackBasicStartup implements ProguardKeep {

    public String start_type = "";
    public String group = "";
    public String channel = "";

}
