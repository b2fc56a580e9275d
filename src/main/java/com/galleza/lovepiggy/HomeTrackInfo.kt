package com.galleza.lovepiggy

import com.quavatro.cyvozo.common.plugin.model.FromEntity

/**
 * Entry sources of rooms opened from the home recommend list (source) and from the user's recent
 * rooms (extras). FromEntityRegistry holds the sources.
 */
object HomeTrackInfo {
    val source: FromEntity
        get() = FromEntityRegistry.findEntity("recommend")

    val extras: FromEntity
        get() = FromEntityRegistry.findEntity("my")
}
