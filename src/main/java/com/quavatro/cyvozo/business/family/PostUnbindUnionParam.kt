/*
 * Carries a family id, defaulting to 0, and a nullable live id.
 */
package com.quavatro.cyvozo.business.family

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class PostUnbindUnionParam(var family_id: Int = 0,var live_id: String?) : ProguardKeep
