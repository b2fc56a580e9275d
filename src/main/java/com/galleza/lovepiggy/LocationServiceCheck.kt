/*
 * Reads whether the client reports location service enabled, evaluated on each call.
 */
package com.galleza.lovepiggy

internal object LocationServiceCheck :  () -> Boolean {
    override fun invoke(): Boolean {
        return LocationClient.getInstance().isLocationServiceEnabled()
    }
}
