/*
 * Wraps the list of WelfareRainModel entries read from the "rain_list" key.
 */
package com.quavatro.cyvozo.business.audio.welfare.model

import com.galleza.lovepiggy.SerializedKey
import java.io.Serializable
import java.util.ArrayList

/**
 * The list stays null, not empty, when the key is absent.
 */
data class WelfareRainListModel(
    @SerializedKey(value = "rain_list")
    var list: ArrayList<WelfareRainModel>? = null
) : Serializable
