package com.quavatro.cyvozo.business.family.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * Comment 家族详情列表model
 */
data class FamilyDetailListModel(val list: List<FamilyDetailModel>?) : ProguardKeep
