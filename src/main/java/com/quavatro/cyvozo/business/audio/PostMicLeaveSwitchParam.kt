/*
 * Mutable holder that pairs a room id with an is_away flag, which defaults to 0.
 */
package com.quavatro.cyvozo.business.audio

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class PostMicLeaveSwitchParam(
    // 房间号
    var live_id: String,
    var is_away: Int = 0
): ProguardKeep
