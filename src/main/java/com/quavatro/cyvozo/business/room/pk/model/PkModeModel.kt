package com.quavatro.cyvozo.business.room.pk.model

import com.galleza.lovepiggy.JsonKey
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.business.room.pk.RoomPkStep

/**
 * Numeric fields default to 0, so a missing value reads the same as a real zero.
 */
class PkModeModel: ProguardKeep {
    var pkStep: RoomPkStep? = null
    var countdown = 0 // pk准备时长
    var duration = 0 // pk总时长
    var red: TeamItem? = null // pk红队成员
    var blue: TeamItem? = null // pk蓝队成员
    /**
     * The payload key is pkg_duration. Keep this key when renaming the property.
     */
    @JsonKey(value = "pkg_duration")
    var packageDuration = 0 //封面页时长（进入房间直接是封面页，没有签到时间）
    var limit = 0 //连胜次数
    var price = 0 //连胜送友谊豆数
    var used = 0 //定义为当前连胜次数

    /**
     * Nullable but defaults to 0. Only 1 or 2 name a winning team.
     */
    var winner: Int? = 0//{1:红队胜利 2:蓝队胜利 -1表示貌似不是这个值的就是平局}
    var mvp: UserItem? = null

    var punishment: String? = null //惩罚
    var state: String? = null // pk状态
    var sub_state: String? = null // pk子状态
    var round: Int = 0 // 当前轮数
}
