/*
 * Wraps a nullable list of banner items; the list defaults to null, not empty.
 */
package com.quavatro.cyvozo.business.main.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CampaignBannerModel(var list: List<CampaignBannerItem>? = null) : ProguardKeep
