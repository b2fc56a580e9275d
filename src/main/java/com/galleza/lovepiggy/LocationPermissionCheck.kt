/*
 * Reads whether location permission is granted, evaluated anew on each call.
 */
package com.galleza.lovepiggy

internal object  LocationPermissionCheck :  () -> Boolean {
    override fun invoke(): Boolean {
        return LocationClient.getInstance().hasLocationPermission()
    }
}
