package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "auth_number_input", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "auth_number_input", md_etype = LogType.Action)
public class TrackAuthNumberInput implements ProguardKeep {

}
