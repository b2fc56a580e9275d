package com.quavatro.cyvozo.business.main.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * jumpUrl defaults to null, so a banner may carry no link.
 */
data class CampaignBannerItem(
    var id: Int,
    var pic: String,
    @MediaDescriptionCompatApi21(cancel = "jump_url")
    var jumpUrl: String? = null) : ProguardKeep
