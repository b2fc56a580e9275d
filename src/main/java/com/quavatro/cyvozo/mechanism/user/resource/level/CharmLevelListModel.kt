/*
 * Versioned list of charm level entries, as returned by the charm level resource request.
 */
package com.quavatro.cyvozo.mechanism.user.resource.level

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import java.util.ArrayList

data class CharmLevelListModel(
        var version: Int = 0,
        var resources: ArrayList<CharmLevelModel>? = null
) : BaseModel()
