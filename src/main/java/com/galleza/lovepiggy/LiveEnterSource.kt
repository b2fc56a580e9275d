package com.galleza.lovepiggy

import com.quavatro.cyvozo.common.plugin.model.FromEntity

/**
 * Entry source of rooms opened from the home recommend slide. FromEntityRegistry holds the sources.
 */
object LiveEnterSource {
    val source: FromEntity
        get() = FromEntityRegistry.findEntity("recommend")
}
