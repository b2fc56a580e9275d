package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Exposure event "skill_card_edit_show", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "skill_card_edit_show", md_etype = LogType.Visit)
public class TrackSkillCardEditShow implements ProguardKeep {

    public String type = "";
    public String card_id = "";

}
