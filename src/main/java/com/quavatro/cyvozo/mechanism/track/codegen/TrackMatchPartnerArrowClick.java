package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Click on the arrow of the match partner button.
 */
@Track(isRealTime = false, md_eid = "match_partner_arrow_click", md_etype = LogType.Click)
public class TrackMatchPartnerArrowClick implements ProguardKeep {
    public int type = 0;
}
