/*
 * Holds one nobility tier as parsed by Gson, with each field read from its snake_case JSON key
 * through SerializedName. It carries the tier's level, name, avatar frame images, price and
 * duration, reward figures, display switches and a list of privilege pictures. Fields left out of
 * the JSON keep their defaults of 0 or null. Serializable lets an instance, together with its
 * privilege list, go through Java serialization.
 */
package com.quavatro.cyvozo.user.nobility.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep
import java.io.Serializable

/**
 * 贵族配置信息
 */
class NobilityConfigItemModel : ProguardKeep, Serializable {

    /**
     * 贵族等级
     */
    @SerializedName("vip_lv")
    var nobilityLevel = 0

    /**
     * vip名称
     */
    @SerializedName("vip_name")
    var nobilityName: String? = null

    /**
     * vip头像框
     */
    @SerializedName("vip_head_frame_url")
    var nobilityHeadFrame: String? = null

    /**
     * vip头像动态框
     */
    @SerializedName("vip_head_frame_dy_url")
    var nobilityHeadFrameDy: String? = null

    /**
     * 开通价格
     */
    @SerializedName("cost_coin")
    var nobilityPrice = 0

    /**
     * 开通天数
     */
    @SerializedName("valid_day")
    var nobilityDuration: Int = 0

    /**
     * 开通标签
     */
    @SerializedName("vip_verify")
    var nobilityVerify: String? = null

    /**
     * 是否展示主页贵族标识 2：不展示
     */
    @SerializedName("vip_profile_card")
    var isShowProfileCard = 0

    /**
     * 充贵族奖励文案
     */
    @SerializedName("reward_string")
    var rewardString: String? = null

    /**
     * vip用户加贡献值
     */
    @SerializedName("reward_score")
    var rewardScore = 0

    /**
     * 额外赠送豆豆价值
     */
    @SerializedName("reward_gift_price")
    var rewardGiftPrice = 0

    /**
     * 额外赠送礼物数
     */
    @SerializedName("reward_gift_num")
    var rewardGiftNum = 0

    /**
     * 头像框
     */
    @SerializedName("dy_head_widget_url")
    var headFramePluginUrl: String? = null

    /**
     * vip贵族特权图列表
     */
    @SerializedName("privilege_pic")
    var privilegeArray: ArrayList<PrivilegeItem>? = null

    /**
     * 1：展示，2：不展示
     */
    @SerializedName("hidden_able")
    var isShowRankHideSwitch = 0

    /**
     * 贵族开通等级
     */
    @SerializedName("open_lv")
    var openLevel = 0

    /**
     * An inner class, so each item keeps a reference to its enclosing tier. title and url have no
     * SerializedName, so Gson matches JSON keys by these exact field names.
     */
    inner class PrivilegeItem : ProguardKeep, Serializable {
        var title: String? = null
        var url: String? = null
    }
}
