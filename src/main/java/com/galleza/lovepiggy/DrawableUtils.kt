/*
 * Plays one audio source at a time from a path through a single, lazily created MediaPlayer, and
 * tracks both the player's real state and the state the caller asked for, so that a start
 * requested during asynchronous preparation runs in onPrepared. While a source is loaded, a
 * main-looper handler takes a PlayerState snapshot every 200 ms and posts it to stateLiveData.
 * Completion and error queue one final snapshot, and stop publishes one directly. A forever
 * observer turns each snapshot into a DrumlessManager call. Callers reach the one shared instance
 * through getInstance.
 */
package com.galleza.lovepiggy

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.quavatro.cyvozo.logger.IKLog
import kotlin.math.max

class DrawableUtils : MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    val stateLiveData = MutableLiveData<PlayerState>()

    private var uri: Uri? = null

    private val audioManager: AudioManager

    /**
     * When nonzero, audio focus is abandoned on reset and on completion; it starts at 1 and
     * nothing here changes it.
     */
    private var useAudioFocus = 1
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Zero means no session has been captured yet; the first player's session id is stored and
     * then reapplied after every reset.
     */
    private var audioSessionId = 0
    /**
     * state is what the player is actually in, and targetState is what was requested; onPrepared
     * starts playback when targetState is PLAYING.
     */
    private var state = STATE_IDLE
    private var targetState = STATE_IDLE

    val position: Int
        get() {
            // Gives 0 unless the player is prepared, playing, paused or completed.
            return if (hasActivePlayer()) mediaPlayer!!.currentPosition else 0
        }

    /**
     * 获取时长
     */
    private var knownDuration = -1
    val duration: Int
        get() {
            return if (hasActivePlayer()) {
                val duration = mediaPlayer!!.duration
                max(knownDuration, duration)
            } else -1
        }

    val isPlaying: Boolean
        get() = hasActivePlayer() && mediaPlayer!!.isPlaying

    /**
     * A PROGRESS_MSG publishes and then reschedules itself, which forms a loop that ends only
     * through removeMessages; an END_MSG publishes once.
     */
    private val progressHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            if (msg != null && PROGRESS_MSG == msg.what) {
                publishState()
                sendEmptyMessageDelayed(PROGRESS_MSG, PROGRESS_INTERVAL_MS)
                return
            }

            if (msg != null && END_MSG == msg.what) {
                publishState()
                return
            }
        }
    }

    init {
        audioManager = ContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        stateLiveData.observeForever(ObserverHolder)
    }

    /**
     * With autoPlay false the source is prepared but not started.
     */
    fun play(path: String, autoPlay: Boolean = true) {
        val uri = Uri.parse(path)
        play(uri, autoPlay)
    }

    private fun play(uri: Uri, autoPlay: Boolean) {
        // Removing before sending keeps a single pending tick when play is called repeatedly.
        progressHandler.removeMessages(PROGRESS_MSG)
        progressHandler.sendEmptyMessageDelayed(PROGRESS_MSG, PROGRESS_INTERVAL_MS)
        this.uri = uri
        openSource()
        if (autoPlay) {
            startPlayback()
        }
    }

    /**
     * While the player is still preparing, only targetState is set, and onPrepared calls back in
     * here.
     */
    private fun startPlayback() {
        if (hasActivePlayer()) {
            if (uri != null) {
                IKLog.e("skillCardPlay:-start()$uri")
            }
            mediaPlayer!!.start()
            state = STATE_PLAYING
        }
        targetState = STATE_PLAYING
    }

    /**
     * The snapshot taken after the reset shows isPlaying false, position 0 and duration -1, so the
     * observer reports completion.
     */
    fun stop() {
        resetPlayer()
        progressHandler.removeMessages(PROGRESS_MSG)
        publishState()
    }

    private fun openSource() {
        // resetPlayer guarantees that mediaPlayer is non-null, so the !! below holds.
        val uri = uri ?: return
        resetPlayer()
        try {
            val mediaPlayer = mediaPlayer!!
            // The session id is applied while the player is idle, before setDataSource.
            if (audioSessionId != 0) {
                mediaPlayer.audioSessionId = audioSessionId
            } else {
                audioSessionId = mediaPlayer.audioSessionId
            }
            mediaPlayer.setOnPreparedListener(this)
            mediaPlayer.setOnCompletionListener(this)
            mediaPlayer.setOnErrorListener(this)
            mediaPlayer.setDataSource(uri.toString())
            mediaPlayer.prepareAsync()
            state = STATE_PREPARING
        } catch (ex: Exception) {
            IKLog.e("VoicePlayer, Unable to open content: $uri, ${ex.message}")
            targetState = STATE_ERROR
            state = STATE_ERROR
            onError(mediaPlayer, MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    /**
     * Reuses the existing player through reset, or creates the first one.
     */
    private fun resetPlayer() {
        if (uri != null) {
            IKLog.e("skillCardPlay:-resetMediaPlayer()$uri")
        }
        if (mediaPlayer != null) {
            mediaPlayer!!.reset()
            if (useAudioFocus != 0) {
                audioManager.abandonAudioFocus(null)
            }
        } else {
            mediaPlayer = MediaPlayer()
        }
        targetState = STATE_IDLE
        state = STATE_IDLE
    }

    /**
     * Guards every direct MediaPlayer query.
     */
    private fun hasActivePlayer(): Boolean {
        return (mediaPlayer != null
                && state != STATE_ERROR
                && state != STATE_IDLE
                && state != STATE_PREPARING)
    }

    /**
     * A new snapshot is built from the getters each time.
     */
    private fun publishState() {
        val playerState = PlayerState()
        playerState.uri = uri
        playerState.isPlaying = isPlaying
        playerState.position = position
        playerState.duration = duration
        playerState.state = state
        stateLiveData.value = playerState
    }

    /**
     * The PREPARED snapshot has isPlaying false, so the observer calls drumlessComplete before
     * playback starts.
     */
    override fun onPrepared(mp: MediaPlayer) {
        state = STATE_PREPARED
        publishState()
        if (targetState == STATE_PLAYING) {
            startPlayback()
        }
    }

    /**
     * Notifies DrumlessManager directly and also through the END_MSG snapshot.
     */
    override fun onCompletion(mp: MediaPlayer) {
        state = STATE_COMPLETED
        targetState = STATE_COMPLETED
        progressHandler.removeMessages(PROGRESS_MSG)
        progressHandler.sendEmptyMessage(END_MSG) // 播放结束
        DrumlessManager.getInstance().drumlessComplete(DrumlessManager.getInstance().defaultValue)
        if (useAudioFocus != 0) {
            audioManager.abandonAudioFocus(null)
        }
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        IKLog.e("VoicePlayer onError: $what,$extra")
        targetState = STATE_ERROR
        state = STATE_ERROR
        progressHandler.removeMessages(PROGRESS_MSG)
        progressHandler.sendEmptyMessage(END_MSG)
        DrumlessManager.getInstance().drumlessComplete(DrumlessManager.getInstance().defaultValue)
        ToastUtils.show("语音播放失败，err:[$what,$extra]")
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion
        // afterwards.
        return true
    }

    /**
     * Registered with observeForever in init and not removed here; a null value is ignored,
     * playing maps to drumlessProgress(0f), and anything else maps to drumlessComplete.
     */
    private object ObserverHolder : Observer<PlayerState?> {
        override fun onChanged(value: PlayerState?) {
            onStateChanged(value)
        }

        fun onStateChanged(playerState: PlayerState?) {
            if (playerState != null) {
                if (playerState.isPlaying) {
                    DrumlessManager.getInstance().drumlessProgress(0f)
                } else {
                    DrumlessManager.getInstance().drumlessComplete(DrumlessManager.getInstance().defaultValue)
                }
            }
        }
    }

    class PlayerState {
        var uri: Uri? = null
        var isPlaying = false
        var position = 0
        var duration = 0
        var state = 0
    }

    companion object {
        private const val STATE_IDLE = 0
        private const val STATE_PREPARING = 1
        private const val STATE_PREPARED = 2
        private const val STATE_PLAYING = 3
        private const val STATE_PAUSED = 4
        private const val STATE_COMPLETED = 5
        /**
         * hasActivePlayer treats only the values 2 through 5 as active.
         */
        private const val STATE_ERROR = -1
        private const val MEDIA_ERROR_UNKNOWN = 1
        private const val PROGRESS_MSG = 0x2048
        private const val END_MSG = 0x4096
        private const val PROGRESS_INTERVAL_MS: Long = 200

        /**
         * Volatile makes the first unlocked read safe, and the second check inside synchronized
         * stops two instances from being constructed.
         */
        @Volatile
        private var instance: DrawableUtils? = null

        @JvmStatic
        fun getInstance(): DrawableUtils {
            return instance ?: synchronized(this) {
                instance ?: run {
                    DrawableUtils().also { instance = it }
                }
            }
        }
    }
}
