/*
 * Mutable holder of a nullable liveid with tag and id, which both default to 0.
 */
package com.quavatro.cyvozo.business.audio

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class PostWelfareReceiveParam(
    var liveid: String?,
    var tag: Int = 0,
    var id: Int = 0
) : ProguardKeep
