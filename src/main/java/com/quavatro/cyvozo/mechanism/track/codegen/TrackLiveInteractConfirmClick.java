package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Confirm click event. Every code below is a string; for example a confirm action sets click_type
 * to "3".
 */
@Track(isRealTime = false, md_eid = "live_interact_confirm_click", md_etype = LogType.Click)
public class TrackLiveInteractConfirmClick implements ProguardKeep {
    //互动游戏类别 1-竞猜 2-pk 3-cp，
    public String tid;
    //互动游戏细分类型 详见<互动游戏参考id表>，
    public String tag_id;
    //调框架的位置 1-想看奇幻事件 2-礼物区，
    public String pos;
    //确认操作类型 1-发起 2-暂时取消 3-确认 4-结算 5-解散，
    public String click_type;

}
