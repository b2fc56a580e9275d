package com.quavatro.cyvozo.business.room.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.common.plugin.model.UserModel

/**
 * Data-class equality compares vipDuration only and ignores the inherited user fields.
 */
data class RoomVipUserItem(
        @MediaDescriptionCompatApi21(cancel = "vip_time")
        var vipDuration: Int = 0
) : UserModel()
