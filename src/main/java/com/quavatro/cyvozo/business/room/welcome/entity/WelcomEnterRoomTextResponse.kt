package com.quavatro.cyvozo.business.room.welcome.entity

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class WelcomEnterRoomTextResponse : BaseModel() {
    /**
     * Defaults to null until set, so readers must null-check before iterating.
     */
    @field:MediaDescriptionCompatApi21(`GiftWishUploadImageAdapter$GiftWishAddImageViewHolder` = ["texts_info"], cancel = "list")
    var list: List<WelcomEnterRoomTextModel>? = null
}
