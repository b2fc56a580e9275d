// Stand-in for the app's room audio engine (the RTC engine and its player, which are not in this
// build), as the skill voice screens use it: whether voice can be recorded or played right now,
// the playback volume and position. With no engine running, voice is always possible.
package com.galleza.lovepiggy

class AudioEngine private constructor() {
    private var currentVolume = 1f
    private var currentPosition = 0

    /** Volume of the engine's playback, 0 to 1. */
    val volume: Float
        get() = currentVolume

    /** Position of the engine's playback, in ms. */
    val position: Int
        get() = currentPosition

    /** True while the engine holds the audio device (no engine here, so never). */
    fun isUnsupported(): Boolean = false

    fun setVolume(volume: Float) {
        currentVolume = volume
    }

    fun setPosition(position: Int) {
        currentPosition = position
    }

    companion object {
        private val INSTANCE = AudioEngine()

        @JvmStatic
        fun instance(): AudioEngine = INSTANCE
    }
}
