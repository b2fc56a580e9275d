package com.cyvozo.gift.giftwall.delegate.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class GiftTipConfigInfoModel(
    @SerializedName("background_url")
    var backgroundUrl: String? = "",
    @SerializedName("highlight_text_color")
    var highlightTextColor: String? = "",
    @SerializedName("highlight_text")
    var highlightText: String? = "",
    @SerializedName("image_url")
    var imageUrl: String? = "",
    @SerializedName("jump_url")
    var jumpUrl: String? = "",
    @SerializedName("text")
    var text: String? = "",
    /** For a wish pool tip: close the gift wall before the pool opens. */
    @SerializedName("is_go2_wish_pool")
    var isGo2WishPool: Boolean = false,
    /** For a wish pool tip: the wished gift's text and value. */
    @SerializedName("wish_gift_content")
    var wishGiftContent: String? = "",
    @SerializedName("wish_gift_value")
    var wishGiftValue: String? = ""

) : ProguardKeep {
    /**
     * A tip shows only when highlight text, image and text are all non-empty; the background,
     * colour and jump URL are not checked here.
     */
    fun isTipCanShow(): Boolean {
        return !highlightText.isNullOrEmpty() && !imageUrl.isNullOrEmpty() && !text.isNullOrEmpty()
    }
}
