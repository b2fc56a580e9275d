package com.quavatro.cyvozo.user.privilege.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.galleza.lovepiggy.getKey
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * The entries sit under "resources" here but under "list" in MyDynamicBgModel.
 */
data class OfficialDynamicBgModel(
        @MediaDescriptionCompatApi21(cancel = "resources") var resources: List<Resource>? = getKey.cancel()
) : BaseModel() {
    /**
     * All fields are nullable despite their defaults, so callers must null-check each one.
     */
    data class Resource(
            @MediaDescriptionCompatApi21(cancel = "dynamic_effect") var dynamicEffect: String? = "",
            @MediaDescriptionCompatApi21(cancel = "id") var id: Int? = 0,
            @MediaDescriptionCompatApi21(cancel = "image") var image: String? = "",
            @MediaDescriptionCompatApi21(cancel = "name") var name: String? = ""
    ) : ProguardKeep
}
