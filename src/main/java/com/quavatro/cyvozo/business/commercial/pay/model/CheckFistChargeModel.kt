/*
 * Holds a single first_pay flag, mapped by its JsonKey name and false by default.
 */
package com.quavatro.cyvozo.business.commercial.pay.model

import com.galleza.lovepiggy.JsonKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class CheckFistChargeModel(
        @field:JsonKey("first_pay")
        var firstPay: Boolean = false
) : BaseModel()
