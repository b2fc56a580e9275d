/*
 * Carries a family id and an action type, both defaulting to 0, plus a nullable live id.
 */
package com.quavatro.cyvozo.business.family

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class PostFamilyActionParam(var family_id: Int = 0, var action_type: Int = 0,var live_id: String?) : ProguardKeep
