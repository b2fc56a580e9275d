package com.quavatro.cyvozo.business.audio.audience.ui.entity

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * 获取黑名单记录列表 响应 解析模型
 */
data class RoomBlackRecordModel(
    @MediaDescriptionCompatApi21(cancel = "user_list", `GiftWishUploadImageAdapter$GiftWishAddImageViewHolder` = ["kick_user_list"])
    val userList: List<RoomBlackInfoModel>
) : BaseModel()
