package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * Both counts default to 0, so an unset count reads the same as a real zero.
 */
data class RecallRewardListModel(
    @MediaDescriptionCompatApi21(cancel = "diamonds")
    var diamonds: Int = 0,
    @MediaDescriptionCompatApi21(cancel = "rewards_info")
    var recallRewardsInfo: List<RecallRewardsInfo>? = null,
    @MediaDescriptionCompatApi21(cancel = "social_value")
    var socialValue: Int = 0
) : BaseModel()
