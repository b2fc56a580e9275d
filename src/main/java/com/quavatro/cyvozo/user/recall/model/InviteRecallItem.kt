package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.base.utils.ProguardKeep
import java.io.Serializable

/**
 * Every field starts as null, so readers must handle a missing name, value or time.
 */
class InviteRecallItem : ProguardKeep, Serializable {

    @MediaDescriptionCompatApi21(cancel = "nick")
    var userName: String? = null

    @MediaDescriptionCompatApi21(cancel = "send_diamond")
    var giftValue: Int? = null

    @MediaDescriptionCompatApi21(cancel = "recall_confirm_time")
    var inviteTime: String? = null
}
