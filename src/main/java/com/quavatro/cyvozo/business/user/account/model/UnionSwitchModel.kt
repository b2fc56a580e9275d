package com.quavatro.cyvozo.business.user.account.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * 公会switch model
 */
data class UnionSwitchModel(
    @SerializedName("is_have_live")
    var isHaveLive: Boolean = false
) : BaseModel()
