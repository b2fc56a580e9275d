/*
 * Holds the official dynamic backgrounds, read from entries under the "resources" key. Unlike the
 * user's own list, each Resource here has no expiry or selection flag, only an effect, id, image
 * and name.
 */
package com.quavatro.cyvozo.user.privilege.model

import com.galleza.lovepiggy.SerializedKey
import com.galleza.lovepiggy.ListHelpers
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class OfficialDynamicBgModel(
        @SerializedKey(value = "resources") var resources: List<Resource>? = ListHelpers.emptyList()
) : BaseModel() {
    data class Resource(
            @SerializedKey(value = "dynamic_effect") var dynamicEffect: String? = "",
            @SerializedKey(value = "id") var id: Int? = 0,
            @SerializedKey(value = "image") var image: String? = "",
            @SerializedKey(value = "name") var name: String? = ""
    ) : ProguardKeep
}
