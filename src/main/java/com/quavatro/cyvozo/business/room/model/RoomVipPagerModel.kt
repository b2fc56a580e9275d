/*
 * Wraps a nullable list of per-level VIP groups in a BaseModel.
 */
package com.quavatro.cyvozo.business.room.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class RoomVipPagerModel(
        var list: ArrayList<RoomVipListVO>? = null
) : BaseModel()
