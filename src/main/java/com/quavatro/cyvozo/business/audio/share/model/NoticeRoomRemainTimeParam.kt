/*
 * Request parameters for the room collect get_collect_residue endpoint, built by InkeURLBuilder;
 * liveId stays an empty string unless the caller sets it.
 */
package com.quavatro.cyvozo.business.audio.share.model

import com.galleza.lovepiggy.HttpAnnotations
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

/**
 * 房间关注-剩余时间参数
 */
@HttpAnnotations.RequestParam(builder = InkeURLBuilder::class, path = "App/api/room/collect/get_collect_residue")
class NoticeRoomRemainTimeParam : ParamEntity() {
    var liveId:String = "";
}
