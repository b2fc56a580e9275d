/*
 * Holds one skill card parsed by Gson: annotated fields map to snake_case JSON keys, while cover
 * and the flags below carry no annotation, so Gson matches them by their Kotlin names. Every
 * property has a default, so missing keys leave empty strings, zeros, false or null. The status
 * integer takes the review codes in the companion object.
 */
package com.quavatro.cyvozo.user.skill.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep
import java.io.Serializable

/**
 * User's skill card model
 *
 */
data class UserSkillCardModel(
    @SerializedName("attributes")
    var attributes: List<AttributeModel>? = listOf(),
    @SerializedName("explain")
    var explain: String = "",
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("images")
    var images: List<String> = listOf(),
    @SerializedName("name")
    var name: String = "",
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("voice")
    var voice: String = "",
    @SerializedName("name_color")
    var nameColor: String = "",
    @SerializedName("bright_icon")
    var brightIcon: String = "",

    var cover: String = "",
    @SerializedName("voice_time")
    var voiceTime: Int = 0,
    var isPlaceHolder: Boolean = false,
    var isSortMode: Boolean = false,
    var skillCardConfig: SkillCardConfigModel.Data? = null,

    var isSelf: Boolean = false,

    var isOrderTop: Boolean = false
) : Serializable, ProguardKeep {

    /**
     * Values for status; the default of 0 equals STATUS_DEFAULT.
     */
    companion object {
        const val STATUS_DEFAULT = 0    // 默认状态
        const val STATUS_VERIFYING = 1  // 审核中
        const val STATUS_VERIFY_SUCCESS = 2 // 审核成功
        const val STATUS_VERIFY_FAIL = 3    // 审核失败
    }
}
