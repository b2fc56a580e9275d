package com.quavatro.cyvozo.business.room.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * Both flags are Int rather than Boolean and stay 0 unless set.
 */
data class RoomVipSkinSwitchModel(
        @MediaDescriptionCompatApi21(cancel = "is_open")
        var isOpen: Int = 0,
        @MediaDescriptionCompatApi21(cancel = "is_vip")
        var isVip: Int = 0
) : BaseModel()
