/*
 * Holds one campaign entry as read from keyed data, where each SerializedKey maps a key such as
 * act_id or pk_data onto a property. An entry carries a normal display block (ActData with a list
 * of ContentInfo) and a PK block (PKData with two PlayerInfo sides). The nested types are inner
 * classes, so each instance needs and keeps a reference to an outer CampaignItemData. Each nested
 * type also implements Serializable and the ProguardKeep marker.
 */
package com.quavatro.cyvozo.common.widget.campaign.http

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import java.io.Serializable

class CampaignItemData : BaseModel() {
    //活动id
    @SerializedKey(value = "act_id")
    var id                      = 0

    //活动类别
    @SerializedKey(value = "act_type")
    var itemType                 = "normal"

    // 普通控制展示的 view
    @SerializedKey(value = "act_data")
    var actData: ActData?   = null

    // pk 状态时由此副本确定
    @SerializedKey(value = "pk_data")
    var pkData: PKData?     = null


    /**
     * As an inner class, this can only be constructed through a CampaignItemData instance.
     */
    inner class ActData: ProguardKeep, Serializable {
        // 活动的icon
        var icon: String?                       = null
        // 内容list
        var contents: ArrayList<ContentInfo>?   = null
        // 活动的肖像
        var portrait: String?                   = null
    }

    inner class PKData: ProguardKeep, Serializable {
        //pk 特有背景图
        var bg: String?                             = null

        // 标题
        var title: String?                          = null

        //pk 信息
        @SerializedKey(value = "a")
        var playerA: PlayerInfo?                    = null
        @SerializedKey(value = "b")
        var playerB: PlayerInfo?                    = null
    }

    inner class ContentInfo: ProguardKeep, Serializable {

        //"c_type":""  控制要显示的内容类别
        @SerializedKey(value = "c_type")
        var type: String?                             = null

        //"c":"" 要显示的内容
        @SerializedKey(value = "c")
        var dataString: String?                       = null

        //活动的倒计时秒
        @SerializedKey(value = "cd")
        var countDown                               = 0

    }

    inner class PlayerInfo: ProguardKeep, Serializable {
        //头像图
        var portrait: String?                           = null
        //进度
        var counter                                  = 0
        @SerializedKey(value = "live_id")
        var liveId: String?                             = null
        // 单位
        var unit: String?                               = null

        var schema: String?                             = null

    }
}
