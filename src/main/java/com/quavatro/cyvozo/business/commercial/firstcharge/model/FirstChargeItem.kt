/*
 * Data holder for a first-charge entry: price, original price and an optional reward list, all
 * with defaults.
 */
package com.quavatro.cyvozo.business.commercial.firstcharge.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class FirstChargeItem (
        var price: Int = 0,
        var origin_price: Int = 0,
        var reward: ArrayList<RewardItem>? = null
) : ProguardKeep
