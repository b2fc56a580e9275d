package com.quavatro.cyvozo.mechanism.track.codegen;

import java.util.ArrayList;
import java.util.List;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Exposure event "home_tab_live_show", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "home_tab_live_show", md_etype = LogType.Visit)
public class TrackHomeTabLiveShow implements ProguardKeep {

    public String tab_key = "";
    public List<Info> infos = new ArrayList<>();

    /**
     * One entry of the infos list.
     */
    public static class Info implements ProguardKeep {

        public String live_id = "";
        public String type = "";

        public Info() {
        }

        public Info(String live_id, String type) {
            this.live_id = live_id;
            this.type = type;
        }
    }

}
