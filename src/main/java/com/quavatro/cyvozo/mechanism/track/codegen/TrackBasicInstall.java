package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "basic_install", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "basic_install", md_etype = LogType.Action)
public class TrackBasicInstall implements ProguardKeep {

}
