package com.quavatro.cyvozo.business.audio.audience.ui.entity

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * Annotated fields name their key in cancel and extra keys in the second argument: uid also lists
 * id, and op_time also lists kick_time.
 */
data class RoomBlackInfoModel(
    val tab: Int,
    @MediaDescriptionCompatApi21(cancel = "uid", `GiftWishUploadImageAdapter$GiftWishAddImageViewHolder` = ["id"])
    val uid: Int,
    @MediaDescriptionCompatApi21(cancel = "good_id")
    val goodId: Int,
    val portrait: String?,
    val nick: String?,
    val sex: Int,
    val lv: Int,
    @MediaDescriptionCompatApi21(cancel = "op_time", `GiftWishUploadImageAdapter$GiftWishAddImageViewHolder` = ["kick_time"])
    val opTime: String?,
    @MediaDescriptionCompatApi21(cancel = "op_nick")
    val opNick: String?,
    @MediaDescriptionCompatApi21(cancel = "op_id")
    val opId: Int
) : ProguardKeep
