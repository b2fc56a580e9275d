package com.quavatro.cyvozo.mechanism.track.codegen;

import java.util.ArrayList;
import java.util.List;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Exposure event "live_recommend_show", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "live_recommend_show", md_etype = LogType.Visit)
public class TrackLiveRecommendShow implements ProguardKeep {

    public String live_id = "";
    public List<Info> infos = new ArrayList<>();

    /**
     * One entry of the infos list.
     */
    public static class Info implements ProguardKeep {

        public int tid;

        public Info() {
        }
    }

}
