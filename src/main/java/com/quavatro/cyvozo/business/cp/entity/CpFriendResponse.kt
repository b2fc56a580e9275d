/*
 * Maps a CP friends reply: a nullable friend list plus two counters, with pattern_value and value
 * read into differently named fields.
 */
package com.quavatro.cyvozo.business.cp.entity

import com.galleza.lovepiggy.JsonField
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class CpFriendResponse : BaseModel() {
    /**
     * Stays null unless the reply fills it, so readers must check before iterating.
     */
    var friends: List<CpFriend>? = null

    /**
     * 邀请功能阈值
     */
    @JsonField(key = "pattern_value")
    var minCompany: Int = 0

    /**
     * cp好友数量，即龟兔进度
     */
    var start: Int = 0

    class CpFriend : ProguardKeep {
        /**
         * 邀请奖励
         */
        @JsonField(key = "value")
        var company: Int = 0

        /**
         * 用户ID
         */
        var id: Int = 0

        /**
         * 用户头像
         */
        var portrait: String = ""

        /**
         * 用户名称
         */
        var name: String = ""
    }
}
