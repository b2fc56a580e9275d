/*
 * Forwards the stored MediaPlayer error codes to setFlags when the player's handler runs it.
 */
package com.galleza.lovepiggy

internal class PlayerFlagsRunnable(private val flags: PlaybackFlagsCallback,
                                   private val playbackErrorListener: PlaybackErrorListener, private val what: Int, private val extra: Int) : Runnable {

    override fun run() {
        flags.setFlags(what, extra)
    }
}
