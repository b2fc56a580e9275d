/*
 * Versioned list of rank level entries, shaped like the charm level list.
 */
package com.quavatro.cyvozo.mechanism.user.resource.level

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import java.util.ArrayList

data class UserRankLevelListModel(
        var version: Int = 0,
        var resources: ArrayList<RankLevelModel>? = null
) : BaseModel()
