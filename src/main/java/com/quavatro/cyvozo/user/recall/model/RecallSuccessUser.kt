/*
 * Uses the same nick, recall_confirm_time and send_diamond keys as InviteRecallItem. It adds an id
 * and uses zero or empty-string defaults instead of nulls.
 */
package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class RecallSuccessUser(
    @SerializedKey(value = "id")
    var id: Int = 0,
    @SerializedKey(value = "nick")
    var nick: String = "",
    @SerializedKey(value = "recall_confirm_time")
    var recallConfirmTime: String = "",
    @SerializedKey(value = "send_diamond")
    var sendDiamond: Int = 0
) : ProguardKeep
