package com.quavatro.cyvozo.business.audio.background.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo

/** One page of the room backgrounds a room can choose from; last is set on the final page. */
class GetBgList : BaseModel() {
    var last: Boolean = false
    var bg: List<RoomBgInfo>? = null
}
