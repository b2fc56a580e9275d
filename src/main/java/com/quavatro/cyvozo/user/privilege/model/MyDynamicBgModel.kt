package com.quavatro.cyvozo.user.privilege.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.galleza.lovepiggy.getKey
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor.
 */
data class MyDynamicBgModel(
        @MediaDescriptionCompatApi21(cancel = "list") var list: List<Resource>? = getKey.cancel()
) : BaseModel() {
    /**
     * Shares keys with OfficialDynamicBgModel.Resource and adds expire_at and is_selected; keep
     * the shared keys identical.
     */
    data class Resource(
            @MediaDescriptionCompatApi21(cancel = "dynamic_effect") var dynamicEffect: String? = "",
            @MediaDescriptionCompatApi21(cancel = "expire_at") var expireAt: String? = "",
            @MediaDescriptionCompatApi21(cancel = "id") var id: Int? = 0,
            @MediaDescriptionCompatApi21(cancel = "image") var image: String? = "",
            @MediaDescriptionCompatApi21(cancel = "is_selected") var isSelected: Boolean? = false,
            @MediaDescriptionCompatApi21(cancel = "name") var name: String? = ""
    ) : ProguardKeep
}
