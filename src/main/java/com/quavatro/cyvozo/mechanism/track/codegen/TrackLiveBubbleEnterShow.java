package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * 房间气泡入口曝光
 */
@Track(isRealTime = false, md_eid = "bubble_enter_exp", md_etype = LogType.Visit)
public class TrackLiveBubbleEnterShow implements ProguardKeep {
    //房间内的bannerID
    public String show_id;
    //直播房间id
    public String live_id;
}
