package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * The friend-recall rule text (App/api/user/recall/get_rule). Because its only parameter has a
 * default, a no-arg constructor also exists.
 */
data class RecallRuleModel(
    @SerializedKey(value = "rule")
    val rule: String? = null
) : BaseModel()
