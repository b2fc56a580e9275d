package com.quavatro.cyvozo.user.nobility.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * 开通贵族返回信息
 */
class NobilityPayInfoModel : BaseModel() {

    /**
     * 扣除人民币
     */
    var price: Int = 0

    /**
     * 开通天数
     */
    var days: Int = 0

    /**
     * 兑换豆豆的贡献值数量
     */
    @SerializedName("score_deduct")
    var scoreDiscount: Int = 0

    /**
     * 时间信息
     */
    @SerializedName("expire_date")
    var expireDate: String? = null

    /**
     * 提示文案
     */
    @SerializedName("tip_msg")
    var tipMsg: String? = null
}
