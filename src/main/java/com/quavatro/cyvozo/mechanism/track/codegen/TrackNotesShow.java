package com.quavatro.cyvozo.mechanism.track.codegen;

import java.util.ArrayList;
import java.util.List;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Exposure event "notes_show", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "notes_show", md_etype = LogType.Visit)
public class TrackNotesShow implements ProguardKeep {

    public List<Info> infos = new ArrayList<>();

    /**
     * One entry of the infos list.
     */
    public static class Info implements ProguardKeep {

        public String live_id = "";
        public String tag_id = "";
        public String tag_name = "";
        public String page_type = "";

        public Info() {
        }

        public Info(String live_id, String tag_id, String tag_name, String page_type) {
            this.live_id = live_id;
            this.tag_id = tag_id;
            this.tag_name = tag_name;
            this.page_type = page_type;
        }
    }

}
