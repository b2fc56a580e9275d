/*
 * Records each location passing the upload pipeline as the component's last location.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.LocationModel

internal object LastLocationUpdater : RxAction<LocationModel> {
    override fun call(location: LocationModel) {
        LocationComponent.setLastLocation(location)
    }
}
