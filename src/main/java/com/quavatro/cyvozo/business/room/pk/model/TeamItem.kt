/*
 * Holds a score, nick, portrait, uid and MVP flag; numbers default to zero and the flag to false.
 */
package com.quavatro.cyvozo.business.room.pk.model

import com.galleza.lovepiggy.JsonKey
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class TeamItem(
    var score: Int = 0,
    var nick: String? = null,
    var portrait: String? = null,
    var uid: Int = 0,
    @JsonKey(value = "is_mvp")
    var isMvp: Boolean = false
) : ProguardKeep
