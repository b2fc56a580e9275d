package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event "pay_bill_result", batched rather than sent in real time. Callers set the fields.
 */
@Track(isRealTime = false, md_eid = "pay_bill_result", md_etype = LogType.Action)
public class TrackPayBillResult implements ProguardKeep {

    public String err_code = "";
    public String platform = "";
    public String type = "";

}
