package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "bubble_start_play", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "bubble_start_play", md_etype = LogType.Action)
public class TrackBubbleStartPlay implements ProguardKeep {

    public String live_id = "";
    public String show_id = "";

}
