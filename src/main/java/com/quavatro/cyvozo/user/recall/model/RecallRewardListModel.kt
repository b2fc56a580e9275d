/*
 * Carries recall reward data in a BaseModel: diamonds and social_value counts that default to
 * zero, and reward entries that default to null.
 */
package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class RecallRewardListModel(
    @SerializedKey(value = "diamonds")
    var diamonds: Int = 0,
    @SerializedKey(value = "rewards_info")
    var recallRewardsInfo: List<RecallRewardsInfo>? = null,
    @SerializedKey(value = "social_value")
    var socialValue: Int = 0
) : BaseModel()
