package com.quavatro.cyvozo.business.audio.audience.ui.entity

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * 获取黑名单记录列表 响应 解析模型
 */
data class RoomBlackRecordModel(
    @SerializedKey(value = "user_list", alternate = ["kick_user_list"])
    val userList: List<RoomBlackInfoModel>
) : BaseModel()
