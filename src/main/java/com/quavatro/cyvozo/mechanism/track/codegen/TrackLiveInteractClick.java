/*
 * Marks the live_interact_click event, sent as a Click and not in real time; it declares no fields
 * of its own.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

@Track(isRealTime = false, md_eid = "live_interact_click", md_etype = LogType.Click)
public class TrackLiveInteractClick implements ProguardKeep {

}
