/*
 * Wraps one Int action; equality and hashing depend on that value alone.
 */
package com.quavatro.cyvozo.business.login

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class RecommendRoomActionParam(val action: Int) : ProguardKeep
