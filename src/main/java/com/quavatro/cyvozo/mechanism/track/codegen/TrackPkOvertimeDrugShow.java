package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Visit event "pk_overtime_drug_show", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "pk_overtime_drug_show", md_etype = LogType.Visit)
public class TrackPkOvertimeDrugShow implements ProguardKeep {

    public String live_id = "";

}
