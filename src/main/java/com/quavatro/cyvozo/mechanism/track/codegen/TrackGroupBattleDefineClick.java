package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Click event "group_battle_define_click", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "group_battle_define_click", md_etype = LogType.Click)
public class TrackGroupBattleDefineClick implements ProguardKeep {

    public String live_id = "";
    public String mode = "";
    public String duration = "";
    public String type = "";

}
