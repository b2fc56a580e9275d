package com.galleza.lovepiggy

import com.quavatro.cyvozo.common.plugin.model.FromEntity

/**
 * The room-entry source (referer) of a link's "from" value; the entities are
 * [FromEntityRegistry]'s, and an absent or unknown value gives the "unknown" entity.
 */
object RefererHelper {

    fun toReferer(from: String?): FromEntity = FromEntityRegistry.findEntity(from ?: "")

    /** The source of a link that names none. */
    fun getDefaultReferer(): FromEntity = FromEntityRegistry.findEntity("unknown")
}
