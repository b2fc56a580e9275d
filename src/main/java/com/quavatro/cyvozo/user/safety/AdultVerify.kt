/*
 * Model of integer verify and lock flags, a tip, and weChatNum mapped to the JSON key we_chat.
 */
package com.quavatro.cyvozo.user.safety

import com.galleza.lovepiggy.JsonKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class AdultVerify : BaseModel() {

    var verify: Int = 1
    var lock: Int = 0
    var tip = ""
    @JsonKey(name = "we_chat")
    var weChatNum = ""
}
