/*
 * Gson-mapped record of one newcomer returned by the server, holding identity, avatar decorations,
 * verification entries and a remaining-seconds count. Every field starts at zero, an empty string
 * or null, so a key missing from the JSON leaves that default in place.
 */
package com.quavatro.cyvozo.business.imchat.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.UserModel

/**
 * @FileName: Newcomer
 * @Function: 新人信息
 */
class Newcomer: ProguardKeep {
    /** 用户id */
    @SerializedName("id")
    var id: Int = 0
    /** 用户昵称 */
    @SerializedName("nick")
    var nick: String = ""
    /** 用户头像 */
    @SerializedName("portrait")
    var portrait: String = ""
    /** 用户性别 */
    @SerializedName("gender")
    var gender: Int = 0
    /** 用户等级 */
    @SerializedName("level")
    var level: Int = 0
    /** 用户头像框 */
    @SerializedName("dy_head_frame_url")
    var dyHeadFrameUrl: String = ""
    /**
     * Filled from the widget JSON key despite the property name; the SerializedName key, not the
     * property name, decides what lands here.
     */
    @SerializedName("dy_head_widget_url")
    var headFramePluginUrl: String = ""
    /** 用户相关多个认证  */
    @SerializedName("select_verify_list")
    var selectVerifyList: List<UserModel.VerifyInfo>? = null
    /** 头像框  */
    @SerializedName("head_frame_url")
    var headFrameUrl: String = ""
    /** 剩余秒数 */
    @SerializedName("second_remain")
    var secondRemain: Int = 0

    /**
     * Both markers are negative, so neither can clash with zero or any positive value.
     */
    companion object {
        /** 未在倒计时内挑选（倒计时结束/没有挑选） */
        const val TIMEOUT_NOT_PICK = -1
        /** 挑选过 */
        const val PICKED = -2
    }
}
