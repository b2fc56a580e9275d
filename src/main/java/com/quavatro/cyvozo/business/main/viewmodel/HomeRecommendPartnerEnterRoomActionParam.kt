/*
 * Immutable holder for a single partner uid, marked with ProguardKeep.
 */
package com.quavatro.cyvozo.business.main.viewmodel

import com.quavatro.cyvozo.base.utils.ProguardKeep

class HomeRecommendPartnerEnterRoomActionParam(
    val partner_uid: Int,
) : ProguardKeep
