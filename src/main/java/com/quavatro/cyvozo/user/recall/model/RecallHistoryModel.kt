package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * No parameter has a default, so every instance needs all four non-null values.
 */
data class RecallHistoryModel(
    @MediaDescriptionCompatApi21(cancel = "id")
    val id: Int,
    @MediaDescriptionCompatApi21(cancel = "nick")
    val nick: String,
    @MediaDescriptionCompatApi21(cancel = "reward_diamond")
    val rewardDiamond: Int,
    @MediaDescriptionCompatApi21(cancel = "status_str")
    val statusStr: String
) : ProguardKeep
