package com.quavatro.cyvozo.business.audio.welfare.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import java.io.Serializable

/**
 * Must stay Serializable: WelfareRainModel holds it as a field, and serializing that model fails
 * otherwise.
 */
data class AnimResource(
    @MediaDescriptionCompatApi21(cancel = "grey_static")
    var grayStaticUrl: String? = null,
    @MediaDescriptionCompatApi21(cancel = "grey_dynamic")
    var grayDynamicUrl: String? = null,
    @MediaDescriptionCompatApi21(cancel = "colorful_static")
    var colourStaticUrl: String? = null,
    @MediaDescriptionCompatApi21(cancel = "colorful_dynamic")
    var colourDynamicUrl: String? = null
) : Serializable
