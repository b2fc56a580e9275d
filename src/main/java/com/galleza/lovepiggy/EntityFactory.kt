package com.galleza.lovepiggy

import com.quavatro.cyvozo.common.plugin.model.FromEntity

/**
 * The entry source of a room opened from the recommend-room pop; FromEntityRegistry holds the
 * sources.
 */
object EntityFactory {

    fun createFromEntity(): FromEntity = FromEntityRegistry.findEntity("recommend")
}
