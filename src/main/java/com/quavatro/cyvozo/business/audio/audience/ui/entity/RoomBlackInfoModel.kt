/*
 * Holds one user entry of RoomBlackRecordModel.userList; SerializedKey maps snake_case keys such
 * as good_id and op_nick, and lists alternate keys (id, kick_time) for uid and opTime.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.entity

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class RoomBlackInfoModel(
    val tab: Int,
    @SerializedKey(value = "uid", alternate = ["id"])
    val uid: Int,
    @SerializedKey(value = "good_id")
    val goodId: Int,
    val portrait: String?,
    val nick: String?,
    val sex: Int,
    val lv: Int,
    @SerializedKey(value = "op_time", alternate = ["kick_time"])
    val opTime: String?,
    @SerializedKey(value = "op_nick")
    val opNick: String?,
    @SerializedKey(value = "op_id")
    val opId: Int
) : ProguardKeep
