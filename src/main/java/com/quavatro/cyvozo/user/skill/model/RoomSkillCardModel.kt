/*
 * One user's skill card in a room: uid, portrait, nick and gender, with the card itself taken from
 * the skill_card key.
 */
package com.quavatro.cyvozo.user.skill.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep

import java.io.Serializable

data class RoomSkillCardModel(
        var uid: Int = 0,
        var portrait: String? = null,
        var nick: String? = null,
        var gender: Int = 0,
        @SerializedKey(value = "skill_card")
        var skillCardVO: SkillCardItemVO? = null
) : Serializable , ProguardKeep
