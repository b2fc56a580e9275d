package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "hosts_net_moni", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "hosts_net_moni", md_etype = LogType.Action)
public class TrackHostsNetMoni implements ProguardKeep {

    public long duration;
    public int statusCode;
    public String ip = "";

}
