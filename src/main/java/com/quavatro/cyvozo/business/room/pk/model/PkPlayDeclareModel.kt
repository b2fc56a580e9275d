/*
 * Holds one nullable description string, with no default value.
 */
package com.quavatro.cyvozo.business.room.pk.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class PkPlayDeclareModel(
    var description: String?
) : BaseModel()
