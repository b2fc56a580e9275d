package com.quavatro.cyvozo.business.main.home.model.entity

import com.galleza.lovepiggy.SerializedKey
import com.galleza.lovepiggy.AdapterItem
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * @Desc 互动
 */
data class InteractionModel(
    var uid: Int = 0,
    var portrait: String? = null,
    var nick: String? = null,
    var gender: Int = 0, // 1:男,2:女,3财阀人气值排行榜，4财阀收礼排行榜
    @SerializedKey(value = "head_frame_url")
    var headFrameUrl: String? = null,
    @SerializedKey(value = "dy_head_frame_url")
    var dyHeadFrameUrl: String? = null,
    @SerializedKey(value = "room_name")
    var roomName: String? = null,
    var num: Int = 0, // 人气值/前3
    @SerializedKey(value = "live_id")
    var liveId: String? = null, // 直播房间号
    @SerializedKey(value = "play_mode")
    var type: Int = 1, // 0:视频 1:语音 2:团出战
    override var itemId: Long = type.toLong(),
    override var itemType: Int = type
) : AdapterItem, ProguardKeep
