/*
 * Holds one user's room VIP level, flag, duration and chat skin list.
 */
package com.quavatro.cyvozo.business.room.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * Here vip_time is a nullable String, whereas RoomVipUserItem reads it as an Int.
 */
data class UserRoomVipModel(
        @SerializedKey(value = "vip_lv")
        var vipLevel: Int = 0,
        @SerializedKey(value = "vip_flag")
        var vipFlag: String? = null,
        @SerializedKey(value = "vip_time")
        var vipDuration: String? = null,
        @SerializedKey(value = "vip_chat_skin")
        var vipChatSkin: ArrayList<String>? = null
) : BaseModel()
