/*
 * Describes the live_interact_confirm_show visit event, sent in batches, with the same tid, tag_id
 * and pos string fields as the confirm-click event.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

@Track(isRealTime = false, md_eid = "live_interact_confirm_show", md_etype = LogType.Visit)
public class TrackLiveInteractConfirmShow implements ProguardKeep {
    //互动游戏类别 1-竞猜 2-pk 3-cp，
    public String tid;
    //互动游戏细分类型 详见<互动游戏参考id表>，
    public String tag_id;
    //调框架的位置 1-想看奇幻事件 2-礼物区，
    public String pos;

}
