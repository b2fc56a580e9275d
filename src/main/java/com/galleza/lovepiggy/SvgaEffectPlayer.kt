package com.galleza.lovepiggy

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import java.util.concurrent.CancellationException

/**
 * Plays SVGA effects from SvgaCacheManager. An instance drives one view (play a url, release);
 * the companion (INSTANCE) plays an already parsed effect into any view and hands back the running
 * playback.
 */
class SvgaEffectPlayer(private var view: SVGAImageView?) {

    private var playing: LoadJob? = null
    private var url: String? = null
    private var listening = false

    private val observer = object : SvgaCacheManager.DataObserver() {
        override fun onKeyLoaded(key: String) {
            // Only the url asked for last plays; earlier loads that finish late are ignored.
            if (key == url) {
                start(key)
            }
        }
    }

    /**
     * Plays the effect at url in this player's view: at once when it is cached, otherwise once
     * SvgaCacheManager has parsed it.
     */
    fun play(url: String?) {
        val target = view ?: return
        if (url.isNullOrEmpty()) {
            return
        }
        this.url = url
        if (!listening) {
            SvgaCacheManager.registerObserver(observer)
            listening = true
        }
        if (SvgaCacheManager.load(target.context, url) != null) {
            start(url)
        }
    }

    private fun start(key: String) {
        val target = view ?: return
        val effect = SvgaCacheManager.getCached(key) ?: return
        playing?.cancel(null)
        playing = INSTANCE.play(target, effect, null)
    }

    /** Stops playback and lets go of the view; the player does nothing after this. */
    fun release() {
        playing?.cancel(null)
        playing = null
        if (listening) {
            SvgaCacheManager.unregisterObserver(observer)
            listening = false
        }
        url = null
        view = null
    }

    companion object Player {
        @JvmField
        val INSTANCE: Player = this

        /**
         * Shows effect in view and starts it. The plugin url names an image the server layers into
         * the effect; the stand-in SVGA view has no such layers, so it is not drawn.
         */
        fun play(view: SVGAImageView, effect: SVGAVideoEntity, pluginUrl: String?): LoadJob {
            view.setVideoItem(effect)
            view.asInterface()
            return object : LoadJob {
                private var active = true

                override val isActive: Boolean
                    get() = active

                override fun cancel(cause: CancellationException?) {
                    if (active) {
                        active = false
                        view.asBinder()
                    }
                }
            }
        }
    }
}
