/*
 * Model holding one integer switch, tagged with the serialized key is_recall_open.
 */
package com.quavatro.cyvozo.business.user.account.entity

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class MineSwitchConfigModel(): BaseModel() {

    /**
     * Starts at 0 until another value is assigned.
     */
    @SerializedKey(value = "is_recall_open")
    var recallSwitch: Int = 0

}
