/*
 * Describes the live_interact_card_click event, sent as a Click and not in real time; all three
 * fields are strings that start as null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

@Track(isRealTime = false, md_eid = "live_interact_card_click", md_etype = LogType.Click)
public class TrackLiveInteractCardClick implements ProguardKeep {

    //互动游戏类别 1-竞猜 2-pk 3-cp，
    public String tid;
    //互动游戏细分类型 详见<互动游戏参考id表>，
    public String tag_id;
    //互动卡片在待公布、结算、解散列表中的位置，
    public String pos;

}
