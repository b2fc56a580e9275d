package com.quavatro.cyvozo.business.room.welcome.entity

import com.quavatro.cyvozo.common.plugin.model.BaseModel

/** One welcome text of the room owner (`App/api/welcome/list`); id 0 is a text not saved yet. */
class WelcomEnterRoomTextModel : BaseModel() {
    var id: Int = 0

    var content: String? = null
}
