/*
 * Holds one chat skin entry read from serialized data; the SerializedKey annotations map keys such
 * as expire_at_str, is_selected, image_2x and image_3x onto these properties.
 */
package com.quavatro.cyvozo.user.privilege.model.result

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * Every property has a default, so a missing key leaves id 0, isSelected false and the strings
 * null.
 */
data class ChatSkinItemVO(var id: Int = 0, // id
                          var name: String? = null, // 名称
                          @SerializedKey(value = "expire_at_str") var expireTime: String? = null, // 到期时间
                          @SerializedKey(value = "is_selected") var isSelected: Boolean = false, // 是否应用中
                          @SerializedKey(value = "image_2x") var chatSkinUrl2x: String? = null, // 2x地址
                          @SerializedKey(value = "image_3x") var chatSkinUrl3x: String? = null   // 3x地址
    ): ProguardKeep{

}
