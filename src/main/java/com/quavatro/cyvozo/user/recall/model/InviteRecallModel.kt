/*
 * Wraps invite-recall rows under key list in a BaseModel. The list starts null rather than empty.
 */
package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import java.util.ArrayList

class InviteRecallModel : BaseModel() {
    @SerializedKey(value = "list")
    var inviteRecallList: ArrayList<InviteRecallItem>? = null
}
