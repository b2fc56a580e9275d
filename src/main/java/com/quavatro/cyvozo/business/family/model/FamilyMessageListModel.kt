package com.quavatro.cyvozo.business.family.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * Comment 家族消息列表model
 */
data class FamilyMessageListModel(
        val list: List<FamilyMessageModel>,
        val has_more: Int) : ProguardKeep
