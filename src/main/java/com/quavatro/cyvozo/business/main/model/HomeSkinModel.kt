/*
 * Reads home skin settings from the data key: a background image, background and label colour
 * lists, a name and an id. It also carries click and not_click icon strings for three tabs through
 * Myself, Homepage and Message.
 */
package com.quavatro.cyvozo.business.main.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class HomeSkinModel : BaseModel() {

    @SerializedKey(value = "data")
    var homeSkinData: HomeSkinData? = null

    class HomeSkinData : ProguardKeep {
        var background_url: String? = null
        var id: Int? = null
        var myself: Myself? = null
        var homepage: Homepage? = null
        var message: Message? = null
        var name: String? = null
        var background_colors: List<String>? = null
        var label_colors: List<String>? = null
    }
}
