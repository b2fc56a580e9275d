package com.quavatro.cyvozo.business.family.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import java.io.Serializable

/**
 * Comment 家族详情的model
 */
data class FamilyDetailModel(
        var id: Int = 0,
        var num: Int = 0,
        var gold: Double = 0.0,
        var name: String? = null,
        var date: String? = null,
        var des: String? = null,
        var portrait: String? = null,
        // 表示家族是否满员 true表示满 false表示没有满
        var is_family_full: Boolean = false,
        var master: FamilyMasterModel? = null
) : ProguardKeep, Serializable
