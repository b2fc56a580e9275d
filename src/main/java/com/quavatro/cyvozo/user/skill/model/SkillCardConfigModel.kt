/*
 * Holds the skill card configuration list read from the serialized "data" key, one Data entry per
 * label. Each entry carries a label's display metadata and can build a placeholder
 * UserSkillCardModel from itself, so a user card can be shown before the user has filled one in.
 */
package com.quavatro.cyvozo.user.skill.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel

import java.io.Serializable

/**
 * The list stays null when the "data" key is absent, so callers must handle null as well as an
 * empty list.
 */
data class SkillCardConfigModel(
    @SerializedKey(value = "data")
    var list: List<Data>? = null
) : BaseModel(), Serializable {

    /**
     * Every field except attributes has a default (empty string, 0 or false), so attributes must
     * always be supplied when constructing an entry.
     */
    data class Data(
        @SerializedKey(value = "attributes")
        var attributes: List<AttributeModel>?,   // 标签属性
        @SerializedKey(value = "eg_explain")
        var egExplain: String = "",              // 标签说明
        @SerializedKey(value = "eg_image")
        var egImage: String = "",                // 标签说明图标
        @SerializedKey(value = "id")
        var id: Int = 0,                         // 标签id
        @SerializedKey(value = "is_voice")
        var isVoice: Boolean = false,            // 是否语音标签
        @SerializedKey(value = "name")
        var name: String = "",                   // 标签名称
        @SerializedKey(value = "name_color")
        var nameColor: String = "",              // 标签名称颜色
        @SerializedKey(value = "dark_icon")
        var darkIcon: String = "",               // 黑色图标
        @SerializedKey(value = "bright_icon")
        var brightIcon: String = "",             // 白色图标
        @SerializedKey(value = "placeholder_image")
        var placeholderImage: String = "",       // 占位图片
        @SerializedKey(value = "point")
        var point: String = "",
        @SerializedKey(value = "voice_point")
        var voicePoint: String = ""

    ) : ProguardKeep, Serializable {

        // 由配置生成占位技能卡
        fun config2placeholder(): UserSkillCardModel {
            // Copies attributes, egExplain, id, name and darkIcon, wraps placeholderImage in a
            // one-element list even when it is empty, fills the remaining positions with fixed 0,
            // "", true and false, and passes this entry last.
            return UserSkillCardModel(
                attributes,
                egExplain,
                id,
                arrayListOf(placeholderImage),
                name,
                0,
                "",
                "",
                darkIcon,
                "",
                0,
                true,
                false,
                this
            )
        }
    }
}
