/*
 * Extends UserModel with a VIP duration, read from vip_time as an Int defaulting to 0.
 */
package com.quavatro.cyvozo.business.room.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.common.plugin.model.UserModel

data class RoomVipUserItem(
        @SerializedKey(value = "vip_time")
        var vipDuration: Int = 0
) : UserModel()
