/*
 * Carries the rule text as a BaseModel; rule is non-null and has no default.
 */
package com.quavatro.cyvozo.business.commercial.firstcharge.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class FirstChargeRuleModel(
        var rule: String
) : BaseModel()
