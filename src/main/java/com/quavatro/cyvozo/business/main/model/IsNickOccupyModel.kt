package com.quavatro.cyvozo.business.main.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * 昵称是否重名
 * @param conflict 是否重名
 */
data class IsNickOccupyModel(val conflict:Boolean):ProguardKeep
