/*
 * Describes one reward by name, icon and count, all nullable strings defaulting to null.
 */
package com.quavatro.cyvozo.business.commercial.firstcharge.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class RewardItem(
        var name: String? = null,
        var icon: String? = null,
        var num: String? = null
) : ProguardKeep
