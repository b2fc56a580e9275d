/*
 * Decides which locations reach the upload step. It drops null or unavailable locations, and drops
 * every location while report settings are disabled.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.LocationModel
import com.quavatro.cyvozo.logger.IKLog

internal object LocationValidityFilter : RxFunction<LocationModel?, Boolean> {
    override fun call(location: LocationModel?): Boolean {
        IKLog.d("LocationComponent.filter(): $location")
        return location != null && location.isAvailable() && ReportSettings.getInstance().isEnabled
    }
}
