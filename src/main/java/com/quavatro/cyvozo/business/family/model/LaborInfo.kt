/*
 * Pairs a live id with a name, and neither may be null.
 */
package com.quavatro.cyvozo.business.family.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class LaborInfo(
    val live_id: String,
    val name: String
) : ProguardKeep
