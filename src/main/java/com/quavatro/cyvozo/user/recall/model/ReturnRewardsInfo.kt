package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * Implements ProguardKeep rather than extending BaseModel; every field defaults to 0 or an empty
 * string, so none is ever null.
 */
data class ReturnRewardsInfo(

        @MediaDescriptionCompatApi21(cancel = "diamond_value")
        var diamondValue: Int = 0,
        @MediaDescriptionCompatApi21(cancel = "id")
        var id: Int = 0,
        @MediaDescriptionCompatApi21(cancel = "image")
        var image: String = "",
        @MediaDescriptionCompatApi21(cancel = "name")
        var name: String = "",
        @MediaDescriptionCompatApi21(cancel = "status")
        var status: Int = 0,
        @MediaDescriptionCompatApi21(cancel = "duration")
        var duration: Int = 0
) : ProguardKeep
