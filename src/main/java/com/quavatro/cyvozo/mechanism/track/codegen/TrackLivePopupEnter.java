/*
 * Describes the live_popup_enter event, sent as an Action and not in real time, holding a popup id
 * and an entry type.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

@Track(isRealTime = false, md_eid = "live_popup_enter", md_etype = LogType.Action)
public class TrackLivePopupEnter implements ProguardKeep {
    public String pop_id;
    public String enter_type;
}
