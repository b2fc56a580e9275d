/*
 * Carries the lists Gson reads from vip_lv_list and vip_time_list as LevelModel and DurationModel
 * entries; either list stays null when its key is missing.
 */
package com.quavatro.cyvozo.business.room.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

import java.util.ArrayList

data class RoomVipConfigModel(
        @SerializedName("vip_lv_list")
        var vipLevelArray: ArrayList<LevelModel>? = null,
        @SerializedName("vip_time_list")
        var vipDurationArray: ArrayList<DurationModel>? = null
) : BaseModel()
