package com.galleza.lovepiggy

import com.quavatro.cyvozo.common.plugin.model.FromEntity

/**
 * The entry sources used when a room is opened from a handed-on launch intent: the guide room, or
 * a normal room.
 */
object EnterRoomParams {

    fun forGuideRoom(): FromEntity = FromEntityRegistry.findEntity("guide_to_room")

    fun forNormalRoom(): FromEntity = FromEntityRegistry.findEntity("unknown")
}
