/*
 * Supplies the client's last known location and throws NullPointerException when there is none.
 */
package com.galleza.lovepiggy

internal object LocationSourceSupplier : () -> LocationResult {
    override fun invoke(): LocationResult {
        return LocationClient.getInstance().getLastKnownLocation()!!
    }
}
