/*
 * Carries the list of VIP privileges as a BaseModel, defaulting to null.
 */
package com.quavatro.cyvozo.business.room.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class RoomVipPrivilegeModel(
        var privilege: ArrayList<RoomVipPrivilegeItem>? = null
) : BaseModel()
