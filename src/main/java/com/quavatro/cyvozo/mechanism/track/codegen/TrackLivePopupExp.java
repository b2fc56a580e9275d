/*
 * Describes the live_popup_exp visit event, sent in batches; it holds only the popup id.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

@Track(isRealTime = false, md_eid = "live_popup_exp", md_etype = LogType.Visit)
public class TrackLivePopupExp implements ProguardKeep {
    public String pop_id;
}
