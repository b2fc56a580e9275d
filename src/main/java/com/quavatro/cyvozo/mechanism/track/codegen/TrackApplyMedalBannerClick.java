package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Click event "apply_medal_banner_click", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "apply_medal_banner_click", md_etype = LogType.Click)
public class TrackApplyMedalBannerClick implements ProguardKeep {

    public String banner_id = "";
    public String live_id = "";
    public String tag_id = "";
    public String tag_name = "";
    public int pos;

}
