package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import java.util.ArrayList

/**
 * The list stays null until set, which differs from an empty list.
 */
class InviteRecallModel : BaseModel() {
    @MediaDescriptionCompatApi21(cancel = "list")
    var inviteRecallList: ArrayList<InviteRecallItem>? = null
}
