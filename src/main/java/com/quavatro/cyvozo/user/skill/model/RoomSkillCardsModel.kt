package com.quavatro.cyvozo.user.skill.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * list is nullable with no default, so readers must handle null.
 */
class RoomSkillCardsModel(
        @MediaDescriptionCompatApi21(cancel = "data")
        val list: List<RoomSkillCardModel>?
 ) : BaseModel()
