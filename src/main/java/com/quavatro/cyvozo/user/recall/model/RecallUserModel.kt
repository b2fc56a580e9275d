package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.common.plugin.model.UserModel

/**
 * rewardDiamond defaults to 0 when not set; every other field comes from UserModel.
 */
data class RecallUserModel(@MediaDescriptionCompatApi21(cancel = "reward_diamond") var rewardDiamond: Int = 0) : UserModel()
