/*
 * One charm level paired with its image, which is serialized under the key blk.
 */
package com.quavatro.cyvozo.mechanism.user.resource.level

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CharmLevelModel(
        var level: Int = 0,
        @SerializedKey(value = "blk")
        var image: String? = null
) : ProguardKeep
