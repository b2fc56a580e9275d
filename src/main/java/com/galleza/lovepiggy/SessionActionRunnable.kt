/*
 * When run, asks the player's cache callback, if there is one, to clear its cache.
 */
package com.galleza.lovepiggy

class SessionActionRunnable(private val sessionActionProvider: SessionActionProvider) : Runnable {
    override fun run() {
        val callback = TextureVideoPlayer.cacheCallbackOf(this.sessionActionProvider.player)
        callback?.clearCache()
    }
}
