/*
 * Adds to BaseModel a nullable list of ConfigDeclareItem entries held in rule, null by default.
 */
package com.quavatro.cyvozo.business.room.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import java.util.ArrayList

data class RoomVipConfigDeclareModel(
        var rule: ArrayList<ConfigDeclareItem>? = null
) : BaseModel()
