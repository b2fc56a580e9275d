/*
 * Serializable event carrying a uid and an is_away integer, both defaulting to zero.
 */
package com.quavatro.cyvozo.business.audio.club.event

import java.io.Serializable

data class MicLeaveEvent(
    var uid: Int = 0,
    var is_away: Int = 0,
): Serializable
