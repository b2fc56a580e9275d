package com.galleza.lovepiggy

import com.quavatro.cyvozo.common.plugin.model.FromEntity

/**
 * Entry sources of rooms opened from the home lists: a search result and the feed. FromEntityRegistry
 * holds the sources.
 */
object PageTracker {
    val searchSource: FromEntity
        get() = FromEntityRegistry.findEntity("searchRoom")

    val feedSource: FromEntity
        get() = FromEntityRegistry.findEntity("feed_flow")
}
