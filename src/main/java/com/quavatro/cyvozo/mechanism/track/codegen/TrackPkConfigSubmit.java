package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Click event "pk_config_submit", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "pk_config_submit", md_etype = LogType.Click)
public class TrackPkConfigSubmit implements ProguardKeep {

    public String dkey = "";
    public String mode = "";
    public String duration = "";
    public String punishment = "";

}
