/*
 * Carries a skill card's name, name color and icon for display, with the icon read from
 * "bright_icon"; every field defaults to null.
 */
package com.quavatro.cyvozo.user.skill.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep

import java.io.Serializable

data class SkillCardItemVO(
    var name: String? = null, // 技能名

    @SerializedKey(value = "name_color")
    var nameColor: String? = null, // 技能名颜色

    @SerializedKey(value = "bright_icon")
    var icon: String? = null, // 技能图标

    var attributes: ArrayList<AttributeModel>? = null
) : Serializable, ProguardKeep {
}
