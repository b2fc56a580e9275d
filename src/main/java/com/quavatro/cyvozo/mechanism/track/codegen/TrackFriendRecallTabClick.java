package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Click on the friend recall entry of the mine tab.
 */
@Track(isRealTime = false, md_eid = "friend_recall_tab_click", md_etype = LogType.Click)
public class TrackFriendRecallTabClick implements ProguardKeep {
}
