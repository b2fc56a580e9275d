package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * Unset fields read as 0 or empty strings, and recallConfirmTime is kept as a String.
 */
data class RecallSuccessUser(
    @MediaDescriptionCompatApi21(cancel = "id")
    var id: Int = 0,
    @MediaDescriptionCompatApi21(cancel = "nick")
    var nick: String = "",
    @MediaDescriptionCompatApi21(cancel = "recall_confirm_time")
    var recallConfirmTime: String = "",
    @MediaDescriptionCompatApi21(cancel = "send_diamond")
    var sendDiamond: Int = 0
) : ProguardKeep
