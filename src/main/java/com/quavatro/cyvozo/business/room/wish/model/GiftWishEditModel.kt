/*
 * Gson model for a gift wish's settings, with each property bound to a snake_case JSON key. Every
 * property has a default, so Kotlin generates a no-arg constructor and keys missing from the JSON
 * keep these defaults. An explicit JSON null still sets the property to null.
 */
package com.quavatro.cyvozo.business.room.wish.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class GiftWishEditModel(
        //礼物ID
        @SerializedName("gift_id")
        var giftId: Int? = 0,
        //礼物名称
        @SerializedName("gift_name")
        var giftName: String? = "",
        //礼物心愿限制数量
        @SerializedName("gift_num")
        var giftNum: Int? = 0,
        //礼物价格
        @SerializedName("gift_price")
        var giftPrice: Int? = 0,
        //礼物暖场图片
        @SerializedName("reward_photos")
        var rewardPhotos: List<String>? = listOf(),
        //礼物暖场话术
        @SerializedName("reward_text")
        var rewardText: String? = "",
        //热度流，可多选
        @SerializedName("slot_list")
        var slotList: List<Int>? = listOf(),
        //礼物心愿状态
        @SerializedName("wish_status")
        var wishStatus: Int? = 0
): BaseModel()
