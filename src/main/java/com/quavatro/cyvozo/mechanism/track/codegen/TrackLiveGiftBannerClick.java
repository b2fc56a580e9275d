/*
 * Describes the live_gift_banner_click event, sent as a Click and not in real time, with a single
 * type string that starts empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

@Track(isRealTime = false, md_eid = "live_gift_banner_click", md_etype = LogType.Click)
public class TrackLiveGiftBannerClick implements ProguardKeep {
    //礼物区 公告 和 任务栏 的点击 类型
    public String type = "";
}
