/*
 * Adds to BaseModel a nullable list of room skill cards, keyed by data.
 */
package com.quavatro.cyvozo.user.skill.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class RoomSkillCardsModel(
        @SerializedKey(value = "data")
        val list: List<RoomSkillCardModel>?
 ) : BaseModel()
