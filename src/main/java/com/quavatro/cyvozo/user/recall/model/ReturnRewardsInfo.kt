/*
 * Describes one reward entry in ReturnRewardListModel's list, with each field mapped to its
 * serialized key.
 */
package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor for this
 * class.
 */
data class ReturnRewardsInfo(

        @SerializedKey(value = "diamond_value")
        var diamondValue: Int = 0,
        @SerializedKey(value = "id")
        var id: Int = 0,
        @SerializedKey(value = "image")
        var image: String = "",
        @SerializedKey(value = "name")
        var name: String = "",
        @SerializedKey(value = "status")
        var status: Int = 0,
        @SerializedKey(value = "duration")
        var duration: Int = 0
) : ProguardKeep
