/*
 * Gson fills the list from the "special_gifts" array, one GiftTipConfigModel per entry, and leaves
 * it null when absent.
 */
package com.cyvozo.gift.giftwall.delegate.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class GiftTipConfigsModel(
    @SerializedName("special_gifts")
    var giftTipConfigTipConfigs: List<GiftTipConfigModel>? = null
) :ProguardKeep
