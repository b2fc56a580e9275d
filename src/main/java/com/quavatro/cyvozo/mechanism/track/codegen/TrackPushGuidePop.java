package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "push_guide_pop", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "push_guide_pop", md_etype = LogType.Action)
public class TrackPushGuidePop implements ProguardKeep {

}
