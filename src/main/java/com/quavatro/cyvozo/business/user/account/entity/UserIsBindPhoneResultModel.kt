/*
 * Gson-mapped reply; its "bind" boolean, default false, says whether a phone is bound.
 */
package com.quavatro.cyvozo.business.user.account.entity

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class UserIsBindPhoneResultModel : BaseModel() {
    @SerializedName("bind")
    var isBindPhone = false
}
