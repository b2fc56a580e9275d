package com.quavatro.cyvozo.user.interact.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * describe:主播启用未启用的厅内互动
 */
data class ActiveInteractTalentParam(var interaction_id_list: ArrayList<Int>) : ProguardKeep
