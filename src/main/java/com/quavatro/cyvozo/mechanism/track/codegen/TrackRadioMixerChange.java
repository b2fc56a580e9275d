package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "radio_mixer_change", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "radio_mixer_change", md_etype = LogType.Action)
public class TrackRadioMixerChange implements ProguardKeep {

    public String live_id = "";
    public String id = "";

}
