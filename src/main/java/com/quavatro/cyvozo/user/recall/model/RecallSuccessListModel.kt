/*
 * Wraps recall-success users under key list in a BaseModel. The list defaults to null.
 */
package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class RecallSuccessListModel(
    @SerializedKey(value = "list")
    var list: List<RecallSuccessUser>? = null
) : BaseModel()
