/*
 * Response wrapper that carries a list of newcomers.
 */
package com.quavatro.cyvozo.business.imchat.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * File describe: 新人列表
 */
class NewcomerListModel: BaseModel() {

    /**
     * Stays null when the response has no list key.
     */
    @SerializedName("list")
    var list: List<Newcomer>? = null
}
