package com.quavatro.cyvozo.mechanism.track.codegen;

import java.util.ArrayList;
import java.util.List;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Exposure event "home_recommend_show", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "home_recommend_show", md_etype = LogType.Visit)
public class TrackHomeRecommendShow implements ProguardKeep {

    public List<Info> infos = new ArrayList<>();

    /**
     * One entry of the infos list.
     */
    public static class Info implements ProguardKeep {

        public String live_id = "";
        public String live_uid = "";
        public String pos = "";
        public String start = "";
        public String end = "";
        public String stime = "";
        public String etime = "";
        public String room_title = "";
        public String tagid = "";
        public String tag_name = "";

        public Info() {
        }
    }

}
