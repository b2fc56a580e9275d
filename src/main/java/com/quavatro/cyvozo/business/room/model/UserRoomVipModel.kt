package com.quavatro.cyvozo.business.room.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * vipDuration is a String here but an Int in RoomVipUserItem, despite the same vip_time tag, so
 * convert before comparing them.
 */
data class UserRoomVipModel(
        @MediaDescriptionCompatApi21(cancel = "vip_lv")
        var vipLevel: Int = 0,
        @MediaDescriptionCompatApi21(cancel = "vip_flag")
        var vipFlag: String? = null,
        @MediaDescriptionCompatApi21(cancel = "vip_time")
        var vipDuration: String? = null,
        @MediaDescriptionCompatApi21(cancel = "vip_chat_skin")
        var vipChatSkin: ArrayList<String>? = null
) : BaseModel()
