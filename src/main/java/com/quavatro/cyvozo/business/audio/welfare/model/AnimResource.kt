/*
 * Holds four nullable image URLs, static and dynamic, each in a grey and a colourful form, read
 * from the serialized keys on each field.
 */
package com.quavatro.cyvozo.business.audio.welfare.model

import com.galleza.lovepiggy.SerializedKey
import java.io.Serializable

/**
 * Every field defaults to null, so a key missing from the input leaves that URL null.
 */
data class AnimResource(
    @SerializedKey(value = "grey_static")
    var grayStaticUrl: String? = null,
    @SerializedKey(value = "grey_dynamic")
    var grayDynamicUrl: String? = null,
    @SerializedKey(value = "colorful_static")
    var colourStaticUrl: String? = null,
    @SerializedKey(value = "colorful_dynamic")
    var colourDynamicUrl: String? = null
) : Serializable
