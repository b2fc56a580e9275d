/*
 * Describes the live_popup_click event, sent as a Click and not in real time, identifying the
 * popup and the button that was pressed.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

@Track(isRealTime = false, md_eid = "live_popup_click", md_etype = LogType.Click)
public class TrackLivePopupClick implements ProguardKeep {
    public String pop_id;
    public String button_id;
}
