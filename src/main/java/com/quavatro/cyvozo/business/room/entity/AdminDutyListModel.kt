/*
 * Gson fills tagList from the JSON key tag_list; it stays null when that key is absent.
 */
package com.quavatro.cyvozo.business.room.entity

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class AdminDutyListModel(
        @SerializedName("tag_list")
        var tagList: List<ManagerTagModel>? = null
) : BaseModel()
