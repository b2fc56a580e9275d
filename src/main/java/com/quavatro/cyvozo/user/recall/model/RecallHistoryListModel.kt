package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * Because its only parameter has a default, a no-arg constructor also exists.
 */
data class RecallHistoryListModel(
    @MediaDescriptionCompatApi21(cancel = "list")
    val list: List<RecallHistoryModel>? = null

) : BaseModel() {
}
