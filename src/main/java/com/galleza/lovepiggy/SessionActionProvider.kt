/*
 * Supplies a new SessionActionRunnable for its player on each invoke call.
 */
package com.galleza.lovepiggy

class SessionActionProvider(val player: TextureVideoPlayer) : RunnableProvider {
    override fun invoke(): Runnable {
        return SessionActionRunnable(this)
    }
}
