/*
 * Pairs a diamond total with the reward entries parsed from the "rewards_info" key.
 */
package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * The list defaults to null rather than empty, so readers must null-check it before iterating.
 */
data class ReturnRewardListModel(
        @SerializedKey(value = "diamonds")
        var diamonds: Int = 0,
        @SerializedKey(value = "rewards_info")
        var list: List<ReturnRewardsInfo>? = null
) : BaseModel()
