/*
 * Describes the banner_click event, sent as a Click and not in real time; its fields start as
 * empty strings, with pos set to 1.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

@Track(isRealTime = false, md_eid = "banner_click", md_etype = LogType.Click)
public class TrackBannerClick implements ProguardKeep {

    public String banner_id = "";
    public String live_id = "";
    public String tag_id = "";
    public String tag_name = "";
    public int pos = 1;

}
