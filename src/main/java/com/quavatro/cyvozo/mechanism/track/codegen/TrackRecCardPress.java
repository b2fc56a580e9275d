package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "rec_card_press", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "rec_card_press", md_etype = LogType.Action)
public class TrackRecCardPress implements ProguardKeep {

    public String city = "";
    public String gender = "";
    public String tab_key = "";
    public String pos = "";

}
