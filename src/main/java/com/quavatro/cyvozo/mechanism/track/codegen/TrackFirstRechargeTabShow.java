/*
 * Describes the first_recharge_tab_show visit event, sent in batches, carrying a level string and
 * an int type.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

@Track(isRealTime = false, md_eid = "first_recharge_tab_show", md_etype = LogType.Visit)
public class TrackFirstRechargeTabShow implements ProguardKeep {
    public String level;
    public int type;
}
