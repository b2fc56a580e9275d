package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Click event "template_type_click", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "template_type_click", md_etype = LogType.Click)
public class TrackTemplateTypeClick implements ProguardKeep {

    public String live_id = "";
    public int show_id;

}
