/*
 * Holds a nullable list of family details and an integer more-data flag.
 */
package com.quavatro.cyvozo.business.family.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class FamilyRecommendModel(
    var list: List<FamilyDetailModel>? = null,
    var has_more: Int = 0//是否有更多数据
) : ProguardKeep
