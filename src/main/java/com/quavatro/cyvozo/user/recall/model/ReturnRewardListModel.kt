package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * diamonds defaults to 0, but list defaults to null, so callers must handle null as well as empty.
 */
data class ReturnRewardListModel(
        @MediaDescriptionCompatApi21(cancel = "diamonds")
        var diamonds: Int = 0,
        @MediaDescriptionCompatApi21(cancel = "rewards_info")
        var list: List<ReturnRewardsInfo>? = null
) : BaseModel()
