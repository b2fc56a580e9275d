/*
 * Maps the setup_permission integer to isShow, which stays 0 when the field is absent.
 */
package com.quavatro.cyvozo.business.room.wish.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class WishSwitchModel(
    @field:SerializedName("setup_permission")
    var isShow: Int = 0,
) : ProguardKeep
