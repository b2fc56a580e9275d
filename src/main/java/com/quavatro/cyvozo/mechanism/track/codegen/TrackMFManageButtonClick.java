package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Click event "m_f_manage_button_click", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "m_f_manage_button_click", md_etype = LogType.Click)
public class TrackMFManageButtonClick implements ProguardKeep {

    public int link_id;
    public int show_id;
    public String live_id = "";

}
