/*
 * Holds the user's own dynamic backgrounds, read from entries under the "list" key. Each Resource
 * maps one entry's effect, expiry, id, image, selection flag and name.
 */
package com.quavatro.cyvozo.user.privilege.model

import com.galleza.lovepiggy.SerializedKey
import com.galleza.lovepiggy.ListHelpers
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class MyDynamicBgModel(
        @SerializedKey(value = "list") var list: List<Resource>? = ListHelpers.emptyList()
) : BaseModel() {
    /**
     * Every field defaults to an empty string, zero or false, so a Resource built without
     * arguments holds no nulls.
     */
    data class Resource(
            @SerializedKey(value = "dynamic_effect") var dynamicEffect: String? = "",
            @SerializedKey(value = "expire_at") var expireAt: String? = "",
            @SerializedKey(value = "id") var id: Int? = 0,
            @SerializedKey(value = "image") var image: String? = "",
            @SerializedKey(value = "is_selected") var isSelected: Boolean? = false,
            @SerializedKey(value = "name") var name: String? = ""
    ) : ProguardKeep
}
