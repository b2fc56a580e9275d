/*
 * Gson-mapped dynamic background holding one item with a dynamic_effect string and an id.
 */
package com.quavatro.cyvozo.business.user.account.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class PersonalDynamicBgModel(
        @SerializedName("item")
        var item: Item? = Item()
) : BaseModel() {
    /**
     * Defaults are non-null, though Gson can still set null when the JSON holds null.
     */
    data class Item(
            @SerializedName("dynamic_effect")
            var dynamicEffect: String? = "",
            @SerializedName("id")
            var id: Int? = 0
    ) : ProguardKeep
}
