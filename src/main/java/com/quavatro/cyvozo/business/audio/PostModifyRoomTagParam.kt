/*
 * Immutable value that pairs a room id with a nature name, and both must be given.
 */
package com.quavatro.cyvozo.business.audio

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class PostModifyRoomTagParam(
    val live_id: String,
    val nature_name: String
) : ProguardKeep
