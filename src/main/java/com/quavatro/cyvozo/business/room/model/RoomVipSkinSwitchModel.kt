/*
 * Holds two Int flags read from is_open and is_vip, each defaulting to 0 when unset.
 */
package com.quavatro.cyvozo.business.room.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class RoomVipSkinSwitchModel(
        @SerializedKey(value = "is_open")
        var isOpen: Int = 0,
        @SerializedKey(value = "is_vip")
        var isVip: Int = 0
) : BaseModel()
