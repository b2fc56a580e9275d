/*
 * Holds the skill card list Gson reads from key data; it may be null.
 */
package com.quavatro.cyvozo.user.skill.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class UserSkillCardsModel(
    @SerializedName("data")
    val list: List<UserSkillCardModel>?
) : BaseModel()
