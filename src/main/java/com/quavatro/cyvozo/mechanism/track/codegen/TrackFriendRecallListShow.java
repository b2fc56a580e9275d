package com.quavatro.cyvozo.mechanism.track.codegen;

import java.util.ArrayList;
import java.util.List;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Exposure event "friend_recall_list_show", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "friend_recall_list_show", md_etype = LogType.Visit)
public class TrackFriendRecallListShow implements ProguardKeep {

    public List<Info> infos = new ArrayList<>();

    /**
     * One entry of the infos list.
     */
    public static class Info implements ProguardKeep {

        public String tid = "";

        public Info() {
        }

        public Info(String tid) {
            this.tid = tid;
        }
    }

}
