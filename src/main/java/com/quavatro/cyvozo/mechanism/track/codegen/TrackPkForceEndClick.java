package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Click event "pk_force_end_click", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "pk_force_end_click", md_etype = LogType.Click)
public class TrackPkForceEndClick implements ProguardKeep {

    public String dkey = "";
    public String choice = "";

}
