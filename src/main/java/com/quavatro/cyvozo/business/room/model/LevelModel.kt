/*
 * Serializable pair of a level number and its text, read by Gson from vip_lv and vip_lv_text.
 */
package com.quavatro.cyvozo.business.room.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LevelModel(
        @SerializedName("vip_lv")
        var level: Int = 0,
        @SerializedName("vip_lv_text")
        var content: String?
) : Serializable
