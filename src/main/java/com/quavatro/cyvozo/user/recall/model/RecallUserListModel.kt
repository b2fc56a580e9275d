package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * cursor is the only property without a default, so every construction must pass it; list may stay
 * null.
 */
data class RecallUserListModel(
        @MediaDescriptionCompatApi21(cancel = "list")
        var list: List<RecallUserModel>? = null,
        var cursor: Int,
        @MediaDescriptionCompatApi21(cancel = "is_show_change_btn")
        var isShowChangeBtn: Boolean = false
) : BaseModel()
