/*
 * Groups VIP users by level: a level number, its text and the users holding it, each field tied to
 * its annotated serialized key.
 */
package com.quavatro.cyvozo.business.room.model

import com.galleza.lovepiggy.SerializedKey
import java.io.Serializable

data class RoomVipListVO(
        @SerializedKey(value = "vip_lv")
        var vipLevel: Int = 0,
        @SerializedKey(value = "vip_lv_text")
        var vipContent: String? = null,
        @SerializedKey(value = "vip_users")
        var vipUserArray: ArrayList<RoomVipUserItem>? = null
) : Serializable
