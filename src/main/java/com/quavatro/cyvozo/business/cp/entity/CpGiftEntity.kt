/*
 * Holds a CP gift dialog's title, description and optional gift list; each gift carries a cost,
 * id, text, image url and a tip read from love_text.
 */
package com.quavatro.cyvozo.business.cp.entity

import com.galleza.lovepiggy.JsonField
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class CpGiftEntity : BaseModel() {
    /**
     * 弹框标题
     */
    var title: String = ""

    /**
     * 弹框描述
     */
    var desc: String = ""

    /**
     * 获得礼物
     */
    var gifts: List<CpGift>? = null

    class CpGift : ProguardKeep {
        /**
         * 礼物花费钻石的数量
         */
        var cost: Int = 0

        /**
         * 礼物id
         */
        var id: Int = 0

        /**
         * 礼物的描述
         */
        var desc: String = ""

        /**
         * 礼物的图片
         */
        var url: String = ""

        /**
         * 礼物的名字
         */
        var name: String = ""

        /**
         * 礼物描述里的占位符
         */
        @JsonField(key = "love_text")
        var giftTips: String = ""
    }
}
