package com.galleza.lovepiggy

/**
 * Hears that a check found the installed version to be the newest.
 */
interface NoNewVersionListener {
    fun onNoNewVersion()
}
