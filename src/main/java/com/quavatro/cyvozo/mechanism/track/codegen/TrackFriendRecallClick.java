package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Click event "friend_recall_click", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "friend_recall_click", md_etype = LogType.Click)
public class TrackFriendRecallClick implements ProguardKeep {

    public String t_id = "";

}
