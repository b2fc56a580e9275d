package com.galleza.lovepiggy

/**
 * Starts one way of logging in (e.g. the carrier one-key login page).
 */
interface LoginLauncher {
    fun startLogin()
}
