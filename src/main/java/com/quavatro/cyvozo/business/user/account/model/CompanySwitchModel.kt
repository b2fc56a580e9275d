/*
 * Gson-mapped model holding the integer "pattern_gift" switch, which stays 0 when absent.
 */
package com.quavatro.cyvozo.business.user.account.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class CompanySwitchModel : BaseModel() {
    @SerializedName("pattern_gift")
    var patternGift = 0
}
