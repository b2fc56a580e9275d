/*
 * Holds one banner entry: an id, a picture string and an optional link read from key jump_url,
 * null by default.
 */
package com.quavatro.cyvozo.business.main.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CampaignBannerItem(
    var id: Int,
    var pic: String,
    @SerializedKey(value = "jump_url")
    var jumpUrl: String? = null) : ProguardKeep
