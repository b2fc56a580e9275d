/*
 * A rank level with two optional strings, glk and blk, and it can be serialized.
 */
package com.quavatro.cyvozo.mechanism.user.resource.level

import java.io.Serializable

data class RankLevelModel(
        var level: Int = 0,
        var glk: String? = null,
        var blk: String? = null) : Serializable
