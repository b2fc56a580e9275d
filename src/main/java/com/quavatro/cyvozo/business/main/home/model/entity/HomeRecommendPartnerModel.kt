package com.quavatro.cyvozo.business.main.home.model.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.business.user.entity.SimpleUserInfo

/**
 * @Desc 首页推荐陪伴师
 */
data class HomeRecommendPartnerModel(
    val user: SimpleUserInfo,
    val live_id: String,
    val nature_name: String
) : ProguardKeep
