package com.galleza.lovepiggy

import com.quavatro.cyvozo.common.plugin.model.FromEntity

/**
 * Entry sources of rooms opened from lists: a followed user's live room, the hot tab's room items
 * and recommended partners, and the bulletin (live or profile item). FromEntityRegistry holds the
 * sources.
 */
object FromEntityProvider {

    @JvmStatic
    fun provide(): FromEntity = FromEntityRegistry.findEntity("follow")

    fun forRoomItem(): FromEntity = FromEntityRegistry.findEntity("feed_flow")

    fun forPartner(): FromEntity = FromEntityRegistry.findEntity("home_hot_recommend_partner")

    val liveFrom: FromEntity
        get() = FromEntityRegistry.findEntity("home_bulletin")

    val profileFrom: FromEntity
        get() = FromEntityRegistry.findEntity("personinfo")
}
