/*
 * Extends UserModel with a diamond reward count read from the "reward_diamond" key.
 */
package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.common.plugin.model.UserModel

data class RecallUserModel(@SerializedKey(value = "reward_diamond") var rewardDiamond: Int = 0) : UserModel()
