package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Click event "skill_card_add_click", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "skill_card_add_click", md_etype = LogType.Click)
public class TrackSkillCardAddClick implements ProguardKeep {

}
