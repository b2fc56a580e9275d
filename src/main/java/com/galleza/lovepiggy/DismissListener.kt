package com.galleza.lovepiggy

/**
 * Told when a dialog has closed, whichever way it was closed.
 */
interface DismissListener {
    fun onDismissed()
}
