/*
 * Holds one invite-recall row whose property names differ from their keys: userName is tagged
 * nick, giftValue send_diamond and inviteTime recall_confirm_time. All three start null.
 */
package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep
import java.io.Serializable

class InviteRecallItem : ProguardKeep, Serializable {

    @SerializedKey(value = "nick")
    var userName: String? = null

    @SerializedKey(value = "send_diamond")
    var giftValue: Int? = null

    @SerializedKey(value = "recall_confirm_time")
    var inviteTime: String? = null
}
