/*
 * Describes the search_content event, sent as an Action and not in real time; it holds the text
 * the user searched for.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * 表清单事件搜索动作用户搜索行为
 */
@Track(isRealTime = false, md_eid = "search_content", md_etype = LogType.Action)
public class TrackSearchContent implements ProguardKeep {
    public String content;
}
