package com.galleza.lovepiggy

import com.quavatro.cyvozo.common.plugin.model.FromEntity

/**
 * Entry sources of rooms opened from the hot tab's recommended room, from a user's home page, and
 * from a chosen friend (value). FromEntityRegistry holds the sources.
 */
object RoomEnterSource {

    @JvmStatic
    fun current(): FromEntity = FromEntityRegistry.findEntity("recommend")

    @JvmStatic
    fun value(): FromEntity = FromEntityRegistry.findEntity("friend")

    val userHomeSource: FromEntity
        get() = FromEntityRegistry.findEntity("personinfo")
}
