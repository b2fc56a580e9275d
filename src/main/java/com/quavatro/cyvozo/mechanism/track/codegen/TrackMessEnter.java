package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Entering a private chat: where from (enter) and with whom (obj_uid). Batched.
 */
@Track(isRealTime = false, md_eid = "mess_enter", md_etype = LogType.Action)
public class TrackMessEnter implements ProguardKeep {

    public String enter = "";
    public String obj_uid = "";

}
