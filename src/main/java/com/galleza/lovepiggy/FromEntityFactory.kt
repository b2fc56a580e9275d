package com.galleza.lovepiggy

import com.quavatro.cyvozo.common.plugin.model.FromEntity

/**
 * Entry sources of the home page's own-room button (top left): creating the room and entering it.
 * FromEntityRegistry holds the sources.
 */
object FromEntityFactory {

    fun forCreateRoom(): FromEntity = FromEntityRegistry.findEntity("left_top")

    fun forEnterRoom(): FromEntity = FromEntityRegistry.findEntity("left_top")
}
