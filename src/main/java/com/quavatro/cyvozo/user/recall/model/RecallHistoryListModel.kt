/*
 * Holds recall history entries under key list in a BaseModel. The list defaults to null when no
 * list is passed.
 */
package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class RecallHistoryListModel(
    @SerializedKey(value = "list")
    val list: List<RecallHistoryModel>? = null

) : BaseModel() {
}
