package com.quavatro.cyvozo.business.main.home.model.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * @Desc 首页推荐直播间
 */
data class HomeRecommendRoomModel(
    val live_id: String
) : ProguardKeep
