package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Click event "match_partner_arrow_click", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "match_partner_arrow_click", md_etype = LogType.Click)
public class TrackMatchPartnerArrowClick implements ProguardKeep {

    public int type;

}
