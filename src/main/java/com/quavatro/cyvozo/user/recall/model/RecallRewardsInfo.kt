package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * Unset fields read as empty strings or 0, and data-class equality compares all six fields.
 */
data class RecallRewardsInfo(
    @MediaDescriptionCompatApi21(cancel = "id")
    var id: Int = 0,
    @MediaDescriptionCompatApi21(cancel = "image")
    var image: String = "",
    @MediaDescriptionCompatApi21(cancel = "name")
    var name: String = "",
    @MediaDescriptionCompatApi21(cancel = "price")
    var price: Int = 0,
    @MediaDescriptionCompatApi21(cancel = "social_value")
    var socialValue: Int = 0,
    @MediaDescriptionCompatApi21(cancel = "status")
    var status: Int = 0
) : ProguardKeep
