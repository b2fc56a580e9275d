package com.quavatro.cyvozo.business.user.account.entity

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class MineSwitchConfigModel(): BaseModel() {

    /**
     * Tagged with the key "is_recall_open"; the value starts at 0.
     */
    @MediaDescriptionCompatApi21(cancel = "is_recall_open")
    var recallSwitch: Int = 0

}
