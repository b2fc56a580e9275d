package com.quavatro.cyvozo.business.family.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * @description 家族待处理消息model
 */
data class FamilyMessageUndoNumModel(val num: Int) : ProguardKeep
