/*
 * Describes one recall history entry. It is the only class here with no defaults, so all four
 * non-null fields must be supplied.
 */
package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class RecallHistoryModel(
    @SerializedKey(value = "id")
    val id: Int,
    @SerializedKey(value = "nick")
    val nick: String,
    @SerializedKey(value = "reward_diamond")
    val rewardDiamond: Int,
    @SerializedKey(value = "status_str")
    val statusStr: String
) : ProguardKeep
