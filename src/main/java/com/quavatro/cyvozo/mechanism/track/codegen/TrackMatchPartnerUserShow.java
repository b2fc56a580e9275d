package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * A partner shown by the match partner button.
 */
@Track(isRealTime = false, md_eid = "match_partner_user_show", md_etype = LogType.Visit)
public class TrackMatchPartnerUserShow implements ProguardKeep {
    public int tid = 0;
    public int type = 0;
}
