package com.quavatro.cyvozo.business.main.home.model.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * @Desc 陪伴师
 */
data class HomeRecommendPartnerListModel(
    val partners: List<HomeRecommendPartnerModel>
) : ProguardKeep
