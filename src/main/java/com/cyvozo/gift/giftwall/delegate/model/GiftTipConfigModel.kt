package com.cyvozo.gift.giftwall.delegate.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * The info field has no default, so Gson skips the constructor and absent fields come out 0 or
 * null.
 */
data class GiftTipConfigModel(
    @SerializedName("gift_id")
  var giftId: Long = 0L,
    @SerializedName("id")
  var id: Long = 0,
    @SerializedName("info")
  var giftTipConfigInfoModel: GiftTipConfigInfoModel? ,
    @SerializedName("is_deliverable")
  var isDeliverable: Boolean? = false,
    /** 1: the tip opens the wish pool; any other value opens the tip's jump_url. */
    @SerializedName("type")
  var type: Int = 0

) :ProguardKeep
