/*
 * Holds one page of parsed user entries with a paging cursor and a flag for showing the change
 * button.
 */
package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * The cursor has no default value, so every construction must pass it.
 */
data class RecallUserListModel(
        @SerializedKey(value = "list")
        var list: List<RecallUserModel>? = null,
        var cursor: Int,
        @SerializedKey(value = "is_show_change_btn")
        var isShowChangeBtn: Boolean = false
) : BaseModel()
