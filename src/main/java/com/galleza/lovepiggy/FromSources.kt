package com.galleza.lovepiggy

import com.quavatro.cyvozo.common.plugin.model.FromEntity

/**
 * The entry sources that room entry treats specially, taken from FromEntityRegistry. The timed
 * sources are the bulletin lists (home bulletin, airborne list, second bulletin list): rooms
 * opened from them report their scheduled time range and title with the click.
 */
object FromSources {
    val floatingViewFrom: FromEntity
        get() = FromEntityRegistry.floatingview

    val timedSourceFirst: FromEntity
        get() = FromEntityRegistry.homeBulletin

    val timedSourceSecond: FromEntity
        get() = FromEntityRegistry.bulletinAirborneList

    val timedSourceThird: FromEntity
        get() = FromEntityRegistry.secondBulletinList
}
