package com.quavatro.cyvozo.user.nobility.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * 获取用户贡献值返回信息
 */
class UserNobilityInfoModel : BaseModel() {

    /**
     * 贵族等级,-1:表示非贵族
     */
    @SerializedName("vip_lv")
    var nobilityLevel = 0

    /**
     * 下一个贵族等级（目前只支持0 or 1），
     * 0：已是token所指向用户最高级，
     * 1：在用户的贵族等级基础上加1级
     */
    @SerializedName("near_vip_lv")
    var nobilityLevelNear = 0

    /**
     * 用户贡献值
     */
    @SerializedName("vip_score")
    var nobilityScore = 0

    /**
     * 贵族过期时间
     */
    @SerializedName("vip_expire_date")
    var expireDate: String? = null

    /**
     * 贵族是否过期
     */
    @SerializedName("is_expire")
    var isExpire = 0
}
