package com.quavatro.cyvozo.business.room.wish.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable event whose Int flag, read from is_open, tells whether the gift wish entry is open.
 */
data class WishEnterEvent(
        /*
        * 是否打开礼物心愿入口
        * */
        @SerializedName("is_open")
        var isOpen: Int = 0
): Serializable
