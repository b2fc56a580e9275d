/*
 * Holds a nullable list of welcome-text models carried by a response, defaulting to null until a
 * value is assigned.
 */
package com.quavatro.cyvozo.business.room.welcome.entity

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class WelcomEnterRoomTextResponse : BaseModel() {
    @field:SerializedKey(alternate = ["texts_info"], value = "list")
    var list: List<WelcomEnterRoomTextModel>? = null
}
