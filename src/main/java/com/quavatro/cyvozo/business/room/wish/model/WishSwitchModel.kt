package com.quavatro.cyvozo.business.room.wish.model

import com.galleza.lovepiggy.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * isShow is filled from the setup_permission key, not from a key named after it.
 */
data class WishSwitchModel(
    @field:SerializedName("setup_permission")
    var isShow: Int = 0,
) : ProguardKeep
