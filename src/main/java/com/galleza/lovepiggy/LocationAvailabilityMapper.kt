/*
 * Maps a location to whether its upload was launched, which needs an available domain.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.LocationModel

internal object LocationAvailabilityMapper : RxFunction<LocationModel, Boolean> {
    override fun call(location: LocationModel): Boolean = LocationComponent.reportLocation(location)
}
