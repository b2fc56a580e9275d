/*
 * Passes a last-known location only when the client reports ready and neither coordinate string
 * equals "0.0".
 */
package com.galleza.lovepiggy

internal object LocationEventFilter : RxFunction<LocationResult, Boolean> {

    override fun call(locationResult: LocationResult): Boolean {
        return LocationClient.getInstance()
            .isLocationReady() && locationResult.latitude != "0.0" && locationResult.longitude != "0.0"
    }
}
