package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Click on a partner of the match partner button.
 */
@Track(isRealTime = false, md_eid = "match_partner_click", md_etype = LogType.Click)
public class TrackMatchPartnerClick implements ProguardKeep {
    public int tid = 0;
    public int from = 0;
    public int type = 0;
}
