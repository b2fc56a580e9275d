/*
 * Holds one rank entry: uid, counter and ranking default to zero, and the text fields are
 * nullable.
 */
package com.quavatro.cyvozo.business.room.pk.model

import com.galleza.lovepiggy.JsonKey
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * Every parameter has a default, so it can be built with no arguments.
 */
data class RankItemModel(
    var nick: String? = null,
    var uid: Int = 0,
    var portrait: String? = null,
    var counter: Int = 0,
    var ranking: Int = 0,

    @JsonKey(value = "head_frame")
    var headFrame: String? = null, // 头像框ID

    @JsonKey(value = "dy_head_frame")
    var dyHeadFrame: String? = null,

    @JsonKey(value = "dy_head_widget_url")
    var headFramePluginUrl: String? = null

) : ProguardKeep
