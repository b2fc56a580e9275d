/*
 * Describes the live_interact_list_show visit event, sent in batches, pairing a tid string with a
 * list of info strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

import java.util.List;

@Track(isRealTime = false, md_eid = "live_interact_list_show", md_etype = LogType.Visit)
public class TrackLiveInteractListShow implements ProguardKeep {
    //	（互动游戏类型list，例：[“1”,”2",”3”]）
    public String tid;
    // list，例：[“10”,”2",”30”]
    public List<String> infos;

}
