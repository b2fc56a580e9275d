package com.quavatro.cyvozo.business.room.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import java.io.Serializable

/**
 * All fields have defaults, so a no-arg constructor exists; list elements must also be
 * Serializable.
 */
data class RoomVipListVO(
        @MediaDescriptionCompatApi21(cancel = "vip_lv")
        var vipLevel: Int = 0,
        @MediaDescriptionCompatApi21(cancel = "vip_lv_text")
        var vipContent: String? = null,
        @MediaDescriptionCompatApi21(cancel = "vip_users")
        var vipUserArray: ArrayList<RoomVipUserItem>? = null
) : Serializable
