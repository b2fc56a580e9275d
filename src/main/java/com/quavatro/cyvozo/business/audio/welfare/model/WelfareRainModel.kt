/*
 * Describes one rain entry: its id, tag, state, duration, name, an AnimResource and a text read
 * from "refuse_text".
 */
package com.quavatro.cyvozo.business.audio.welfare.model

import com.galleza.lovepiggy.SerializedKey
import java.io.Serializable

/**
 * Int fields default to 0 and the other fields to null when absent.
 */
data class WelfareRainModel(
    var id: Int = 0,
    var tag: Int = 0,
    var state: Int = 0,
    var duration: Int = 0,
    var name: String? = null,
    var resource: AnimResource? = null,
    @SerializedKey(value = "refuse_text")
    var refuseText: String? = null
) : Serializable
