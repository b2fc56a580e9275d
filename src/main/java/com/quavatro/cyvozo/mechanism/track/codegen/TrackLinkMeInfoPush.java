package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "link_me_info_push", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "link_me_info_push", md_etype = LogType.Action)
public class TrackLinkMeInfoPush implements ProguardKeep {

    public String link = "";

}
