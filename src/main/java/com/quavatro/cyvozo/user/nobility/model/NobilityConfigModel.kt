/*
 * Wraps the response that lists every nobility tier, read from the JSON key list into configArray,
 * which stays null when that key is absent.
 */
package com.quavatro.cyvozo.user.nobility.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import java.io.Serializable

/**
 * 获取贵族配表
 */
class NobilityConfigModel : BaseModel(), Serializable {
    @SerializedName("list")
    var configArray: ArrayList<NobilityConfigItemModel>? = null
}
