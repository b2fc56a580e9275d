package com.quavatro.cyvozo.business.room.wish.model

import com.google.gson.annotations.SerializedName
import com.cyvozo.gift.giftwall.delegate.model.GiftModel
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * Gson model for a completed wish setup: gift count, total gold threshold, slot ids, tip text and
 * a nested GiftModel. The integer fields are non-null and default to 0.
 */
data class WishCompleteSetupModel(
        //礼物数量
        @SerializedName("gift_num")
        var giftNum: Int = 0,
        //总门槛
        @SerializedName("total_gold")
        var totalGold: Int = 0,
        //需要展示的流
        @SerializedName("slot_list")
        var slotArray: ArrayList<Int>? = null,
        //直播间提示文案
        @SerializedName("tip_text")
        var tipText: String? = null,
        //礼物内容
        @SerializedName("gift_model")
        var giftModel: GiftModel?=null,
): ProguardKeep
