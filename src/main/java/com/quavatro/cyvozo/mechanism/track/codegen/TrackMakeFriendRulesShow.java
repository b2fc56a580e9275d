package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Exposure event "make_friend_rules_show", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "make_friend_rules_show", md_etype = LogType.Visit)
public class TrackMakeFriendRulesShow implements ProguardKeep {

    public String live_id = "";
    public int show_id;

}
