package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Click event "process_area_click", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "process_area_click", md_etype = LogType.Click)
public class TrackProcessAreaClick implements ProguardKeep {

    public String live_id = "";
    public int show_id;

}
