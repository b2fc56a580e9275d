/*
 * Paged list of interaction entries, read from the "list" and "has_more" keys.
 */
package com.quavatro.cyvozo.business.main.home.model.entity

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * 互动列表
 */
data class InteractionListModel(
    @SerializedKey(value = "list")
    var list: List<InteractionModel>? = null,
    @SerializedKey(value = "has_more")
    var hasMore: Int = 0, // 1 是，0 否
) : BaseModel() {

    /**
     * 是否有更多
     */
    fun hasMore(): Boolean {
        // Only exactly 1 counts as more; 0 or any other value gives false.
        return hasMore == 1
    }

}
