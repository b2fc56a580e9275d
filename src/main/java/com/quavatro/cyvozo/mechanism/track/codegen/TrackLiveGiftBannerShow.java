/*
 * Describes the live_gift_banner_show visit event, sent in batches, with a single type string that
 * starts empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

@Track(isRealTime = false, md_eid = "live_gift_banner_show", md_etype = LogType.Visit)
public class TrackLiveGiftBannerShow implements ProguardKeep {
    //礼物区 公告 和 任务栏 的展示 类型
    public String type = "";
}
