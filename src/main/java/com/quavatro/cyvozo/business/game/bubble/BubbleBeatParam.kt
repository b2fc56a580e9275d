/*
 * Data holder for bubble beat request parameters, with a default for every field so callers set
 * only what they need.
 */
package com.quavatro.cyvozo.business.game.bubble

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class BubbleBeatParam(
        var propid: Int = 0,
        var count: Int = 0,
        val liveid: String? = null,
        val nowait: Boolean = false

) : ProguardKeep
