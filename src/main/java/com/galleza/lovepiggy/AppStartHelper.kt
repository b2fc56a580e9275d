package com.galleza.lovepiggy

/**
 * Told when the location permission is granted after start: the location component, which could
 * not start without it, starts now.
 */
object AppStartHelper {

    fun onAppStartPermissionGranted() {
        LocationComponent.onAppStartPermissionGranted()
    }
}
