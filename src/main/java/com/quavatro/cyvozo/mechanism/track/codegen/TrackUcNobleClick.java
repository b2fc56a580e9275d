package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Click on the noble entry of the user center.
 */
@Track(isRealTime = false, md_eid = "uc_noble_click", md_etype = LogType.Click)
public class TrackUcNobleClick implements ProguardKeep {
}
