package com.quavatro.cyvozo.mechanism.track.codegen;

import java.util.ArrayList;
import java.util.List;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Users shown in a search result.
 */
@Track(isRealTime = false, md_eid = "search_result_show", md_etype = LogType.Visit)
public class TrackSearchResultShow implements ProguardKeep {
    public List<Info> infos = new ArrayList<>();

    public static class Info implements ProguardKeep {
        public String obj_uid = "";
    }
}
