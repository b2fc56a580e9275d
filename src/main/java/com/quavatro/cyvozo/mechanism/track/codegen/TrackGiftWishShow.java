package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Visit event "gift_wish_show", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "gift_wish_show", md_etype = LogType.Visit)
public class TrackGiftWishShow implements ProguardKeep {

    public String live_id = "";
    public String type = "";

}
