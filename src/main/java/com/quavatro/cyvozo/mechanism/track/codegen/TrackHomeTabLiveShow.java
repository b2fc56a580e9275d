package com.quavatro.cyvozo.mechanism.track.codegen;

import java.util.ArrayList;
import java.util.List;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Rooms shown on a tab of the home page.
 */
@Track(isRealTime = false, md_eid = "home_tab_live_show", md_etype = LogType.Visit)
public class TrackHomeTabLiveShow implements ProguardKeep {
    public String tab_key = "";
    public List<Info> infos = new ArrayList<>();

    public static class Info implements ProguardKeep {
        public String live_id = "";
        public String live_type = "";

        public Info() {
        }

        public Info(String live_id, String live_type) {
            this.live_id = live_id;
            this.live_type = live_type;
        }
    }
}
