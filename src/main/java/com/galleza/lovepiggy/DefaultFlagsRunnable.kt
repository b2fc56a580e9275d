/*
 * Runnable that, when run, passes the fixed pair 1, 0 to setFlags.
 */
package com.galleza.lovepiggy

class DefaultFlagsRunnable(private val flags: PlaybackFlagsCallback) : Runnable {
    override fun run() {
        this.flags.setFlags(1, 0)
    }
}
