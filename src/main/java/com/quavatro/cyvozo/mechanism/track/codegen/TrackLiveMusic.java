package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "live_music", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "live_music", md_etype = LogType.Action)
public class TrackLiveMusic implements ProguardKeep {

    public String live_type = "";
    public String live_id = "";

}
