/*
 * Gson parses the response's "data" object into a GiftTipConfigsModel, left null when absent.
 */
package com.cyvozo.gift.giftwall.delegate.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class ExclusiveGiftDataModel(
    @SerializedName("data")
    var data: GiftTipConfigsModel? = null
) : BaseModel()
