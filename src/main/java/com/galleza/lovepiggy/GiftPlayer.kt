/*
 * Plays a video with MediaPlayer into a SurfaceTexture bound to an external OES texture on a
 * dedicated GL thread, and hands each frame's texture id, video size and transform matrix to a
 * FrameListener before swapping onto a TextureView's EGL surface. openThread() must run first so
 * the GL thread and handlers exist; setTextureView() then forwards UI-thread surface events to
 * RenderHandler as messages. preparePlayer() proceeds only once both a URI from setDataSource()
 * and the SurfaceTexture exist, so whichever arrives second starts it. playerState mirrors the
 * MediaPlayer, targetState holds a requested start that onPrepared honours, and pendingFrames
 * links pause() to a one-off clear of the view.
 */
package com.galleza.lovepiggy

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.opengl.EGLSurface
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Surface
import android.view.TextureView
import com.quavatro.cyvozo.logger.IKLog
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

/**
 * Player lifecycle values kept in playerState and targetState; STATE_INVALID is set only when
 * opening the data source throws.
 */
private const val STATE_NONE = 0
private const val STATE_PREPARING = 1
private const val STATE_PREPARED = 2
private const val STATE_PLAYING = 3
private const val STATE_PAUSED = 4
private const val STATE_COMPLETED = 5
private const val STATE_INVALID = -1

/**
 * Message codes handled by RenderHandler on the GL thread.
 */
private const val MSG_SURFACE_CREATED = 1000
private const val MSG_SURFACE_SIZE_CHANGED = 1001
private const val MSG_RENDER = 1002
private const val MSG_SURFACE_DESTROYED = 1003
private const val MSG_DESTROY = 1004

class GiftPlayer {
    private var glThread: HandlerThread? = null
    private var renderHandler: RenderHandler? = null

    /**
     * Returns true only when it creates a fresh GL thread, which happens on first use or after
     * destroy(); otherwise the existing thread and handlers are kept and nothing is reset.
     */
    fun openThread(): Boolean {
        if (released || this.glThread == null) {
            released = false
            this.glThread = HandlerThread("gift-gl-thread").also { it.start() }

            renderHandler = RenderHandler(glThread?.looper)
            mainHandler = Handler(Looper.getMainLooper())

            playerState = STATE_NONE
            targetState = STATE_NONE

            return true
        }

        return false
    }

    /**
     * Reports true only when the player has finished preparing and MediaPlayer itself says it is
     * playing.
     */
    val isPlaying: Boolean
        get() = if (hasActivePlayer() && player?.isPlaying as Boolean) {
            true
        } else false

    /**
     * A start requested before preparation finishes is remembered in targetState, and
     * onPreparedListener starts playback once prepareAsync completes.
     */
    fun start() {
        if (hasActivePlayer()) {
            player?.start()
            playerState = STATE_PLAYING
        }

        targetState = STATE_PLAYING
    }

    /**
     * The counter is bumped on every pause, even when nothing is playing, so the next TextureView
     * update clears the view to transparent.
     */
    fun pause() {
        paused = true

        pendingFrames.incrementAndGet()

        if (playerState == STATE_PLAYING) {
            player?.pause()
            playerState = STATE_PAUSED
        }
    }

    /**
     * From STATE_NONE this retries preparation, which does nothing unless a URI is still pending
     * and the SurfaceTexture exists.
     */
    fun resume() {
        if (paused) {
            paused = false
        }

        if (playerState == STATE_PAUSED) {
            player?.start()
            playerState = STATE_PLAYING
        } else if (playerState == STATE_NONE) {
            preparePlayer()
        }
    }

    /**
     * After the player is released, a delayed render clears the view so the last decoded frame
     * does not stay on screen.
     */
    fun reset() {
        if (player != null) {
            releasePlayer()
            scheduleRender()
        }
    }

    private fun scheduleRender() {
        // Posts the clear-and-swap render to the GL thread after 10 ms.
        renderHandler?.sendEmptyMessageDelayed(MSG_RENDER, 10)
    }

    private val onCompletionListener by lazy {
        MediaPlayer.OnCompletionListener {
            // Both states become COMPLETED, then the view is cleared and completionRunnable runs
            // on the main thread.
            playerState = STATE_COMPLETED
            targetState = STATE_COMPLETED

            scheduleRender()
            mainHandler?.post(completionRunnable)
        }
    }

    private var surfaceListener: TextureView.SurfaceTextureListener? = null

    private var failureListener: FailureListener? = null

    /**
     * Only the first call after openThread() does work; later calls return early until the thread
     * is reopened.
     */
    fun destroy() {
        if (released) {
            return
        }
        released = true

        releasePlayer()
        // MSG_DESTROY is queued before quitSafely(), which still delivers messages already due, so
        // the GL cleanup runs before the looper stops.
        renderHandler?.sendEmptyMessage(MSG_DESTROY)
        glThread?.quitSafely()
        glThread = null

        playbackListener = null
        failureListener = null
    }

    /**
     * Runs every EGL and GLES call on the GL thread's looper, so the context made current in
     * setupEgl stays valid for later renders and frames.
     */
    private inner class RenderHandler(looper: Looper?) : Handler(looper) {
        private var eglHelper: EglHelper? = null
        private var eglSurface: EGLSurface? = null

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_SURFACE_CREATED -> {
                    // 第一次请求时：
                    // 创建 EGL 环境，获取 surface 的 eglSurface
                    // 创建纹理
                    val surface = msg.obj as EGLData
                    // When an EGL helper already exists, setupEgl does nothing and the existing
                    // context and texture are reused.
                    setupEgl(surface)

                    // Covers the case where setDataSource() ran before the surface existed and
                    // left the URI pending.
                    preparePlayer()
                }
                MSG_SURFACE_SIZE_CHANGED -> {
                    frameListener?.onSurfaceSize(msg.arg1, msg.arg2)
                }

                // Fills the surface with transparent black and presents it, wiping whatever frame
                // was last shown.
                MSG_RENDER -> {
                    GLES20.glClearColor(0f, 0f, 0f, 0f)
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

                    eglHelper?.swapBuffers(eglSurface)
                }

                MSG_SURFACE_DESTROYED -> releaseEglSurface()

                MSG_DESTROY -> {
                    releaseEglSurface()

                    // Drops any queued renders on this thread and any pending completion or
                    // failure posts on the main thread.
                    removeCallbacksAndMessages(null)
                    mainHandler?.removeCallbacksAndMessages(null)

                    frameListener?.onStop()
                    frameListener = null

                    textureView?.surfaceTextureListener = null
                    textureView = null
                }
            }
        }

        /**
         * Builds the EGL context and window surface, then the OES texture and SurfaceTexture the
         * player renders into, and tells the frame listener the surface is ready with its size.
         */
        private fun setupEgl(eglInfo: EGLData) {
            if (eglMissing()) {
                eglHelper = EglHelper().let {
                    it.initialize(
                        textureView?.context,
                        8,
                        8,
                        8,
                        8,
                        0,
                        0,
                        false
                    )

                    try {
                        it.createContext(null)
                        eglSurface = it.createSurface(eglInfo.surface)
                        it.makeCurrent(eglSurface)
                        it
                    } catch (e: Exception) {
                        IKLog.e(
                            logTag,
                            "播放器 egl 初始化失败：" + e.message
                        )

                        releaseEglSurface()
                        it.release()
                        null
                    }
                }

                if (eglMissing()) {
                    // The failure callback is posted to the main thread rather than called from
                    // the GL thread.
                    failureListener?.let {
                        mainHandler?.post(FailureRunnable(it))
                    }
                    return
                }

                // textureId starts at -1, which is not a texture name, so the first setup always
                // creates the texture.
                if (!GLES20.glIsTexture(textureId)) {
                    textureId = createTexture()

                    //创建一个 SurfaceTexture, 并监听新的视频帧到来的回调：
                    //每次调用 SurfaceTexture#updateTexImage 消费掉当前纹理图像数据，然后调用 deliverFrame(textureId) 把纹理数据传给外部
                    surfaceTexture = SurfaceTexture(textureId).also {
                        // The SurfaceTexture is created on the GL thread, so this callback arrives
                        // on its looper, where the context is current as updateTexImage requires.
                        it.setOnFrameAvailableListener { texture ->
                            texture?.updateTexImage()
                            deliverFrame(textureId)
                        }
                    }
                }

                frameListener?.also {
                    it.onSurfaceReady()
                    it.onSurfaceSize(eglInfo.with, eglInfo.height)
                }
            }
        }

        /**
         * The window surface is always destroyed; the SurfaceTexture and EGL context are also
         * released unless keepTexture is set.
         */
        private fun releaseEglSurface() {
            eglSurface?.also { eglHelper?.destroySurface(it) }
            eglSurface = null

            if (!keepTexture) {
                surfaceTexture?.apply {
                    setOnFrameAvailableListener(null)
                    release()
                }
                surfaceTexture = null

                eglHelper?.release()
                eglHelper = null
            }
        }

        private fun eglMissing(): Boolean = eglHelper == null

        /**
         * Creates one external OES texture with linear filtering and edge clamping, as needed to
         * sample frames a SurfaceTexture receives from the decoder.
         */
        private fun createTexture(): Int {
            val textureArray = IntArray(1)
            GLES20.glGenTextures(1, textureArray, 0)
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureArray[0])
            GLES20.glTexParameteri(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR
            )
            GLES20.glTexParameteri(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR
            )
            GLES20.glTexParameteri(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE
            )
            GLES20.glTexParameteri(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE
            )
            return textureArray[0]
        }

        /**
         * Reuses the shared extraData and matrix for every frame, so a listener that keeps them
         * past onFrame sees them overwritten by the next frame.
         */
        private fun deliverFrame(textureId: Int) {
            if (eglMissing()) {
                return
            }

            frameListener?.also {
                extraData.rotation = defaultRotation
                extraData.textureW = videoWidth
                extraData.textureH = videoHeight
                surfaceTexture?.getTransformMatrix(matrix)
                extraData.textureMatrix = matrix

                it.onFrame(textureId, extraData)

                // Presents whatever the listener drew for this frame; without a frame listener
                // nothing is drawn or swapped.
                eglHelper?.swapBuffers(eglSurface)
            }
        }
    }

    private val completionRunnable by lazy {
        SessionActionProvider(this)
    }

    private var defaultRotation = 0
    private var playbackListener: PlaybackListener? = null

    private val onVideoSizeListener by lazy {
        // The stored size is reported as textureW and textureH with each delivered frame.
        MediaPlayer.OnVideoSizeChangedListener { _, width, height ->
            videoWidth = width
            videoHeight = height
        }
    }

    private val errorListener = PlaybackErrorListener(this)

    private var mainHandler: Handler? = null

    private val onPreparedListener by lazy {
        // Playback begins automatically only when start() was called before preparation finished,
        // which set targetState to STATE_PLAYING.
        MediaPlayer.OnPreparedListener { player->
            playerState = STATE_PREPARED
            if (targetState == STATE_PLAYING) {
                player.start()
                playerState = STATE_PLAYING
            }
        }
    }

    private val matrix = FloatArray(16)
    private val extraData = ExtraData(0, 0, 0, matrix)

    interface FrameListener {
        fun onSurfaceReady()
        fun onSurfaceSize(width: Int, height: Int)
        fun onFrame(textureId: Int, extraData: ExtraData)
        fun onStop()
    }

    private var frameListener: FrameListener? = null
    private var textureId = -1

    @Volatile
    private var keepTexture = false
    private var surfaceTexture: SurfaceTexture? = null

    private val pendingFrames = AtomicInteger()

    /**
     * Carries per-frame metadata to FrameListener.onFrame; one instance is reused for every frame.
     */
    data class ExtraData(
        var textureW: Int,
        var textureH: Int,
        var rotation: Int,  //Surface rotation
        var textureMatrix: FloatArray
    ) {
        // Compares textureMatrix by contents, because the array's own equals compares identity
        // only.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ExtraData

            if (textureW != other.textureW) return false
            if (textureH != other.textureH) return false
            if (rotation != other.rotation) return false
            if (!textureMatrix.contentEquals(other.textureMatrix)) return false

            return true
        }

        // Uses contentHashCode for the array to stay consistent with equals.
        override fun hashCode(): Int {
            var result = textureW
            result = 31 * result + textureH
            result = 31 * result + rotation
            result = 31 * result + textureMatrix.contentHashCode()
            return result
        }
    }

    fun setPlaybackListener(listener: PlaybackListener) {
        this.playbackListener = listener
    }

    fun setFailureListener(listener: FailureListener){
        this.failureListener = listener
    }

    /**
     * Passing the view already set is a no-op; otherwise the old view's listener is detached
     * before the new one is installed.
     */
    fun setTextureView(textureView: TextureView){
        if (textureView == this.textureView) {
            return
        }

        this.textureView?.surfaceTextureListener = null

        // TextureView calls these methods on the UI thread; each one only posts a message so the
        // GL work happens on the GL thread.
        surfaceListener = object : TextureView.SurfaceTextureListener{
            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                renderHandler?.sendMessage(
                    Message.obtain().apply {
                        what = MSG_SURFACE_SIZE_CHANGED
                        arg1 = width
                        arg2 = height
                    }
                )
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                // pause() adds one to this count, so the next TextureView update after a pause
                // schedules one clear-to-transparent render. Each update takes one away while the
                // count is positive.
                val count = pendingFrames.get()
                // If another thread changes the count between get and compareAndSet, this update
                // schedules nothing.
                if (count > 0 && pendingFrames.compareAndSet(count, count - 1)) {
                    scheduleRender()
                }
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                renderHandler?.sendEmptyMessage(MSG_SURFACE_DESTROYED)
                // Returning true lets the TextureView release its SurfaceTexture itself once this
                // callback returns.
                return true
            }

            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                renderHandler?.sendMessage(
                    Message.obtain().apply {
                        what = MSG_SURFACE_CREATED
                        // Wraps the view's SurfaceTexture in a new Surface that setupEgl uses as
                        // the EGL window.
                        obj = EGLData(
                            Surface(surface),
                            width,
                            height
                        )
                    }
                )
            }
        }

        textureView.surfaceTextureListener = surfaceListener
        this.textureView = textureView
    }

    fun setFrameListener(frameListener: FrameListener?) {
        this.frameListener = frameListener
    }

    private var textureView: TextureView? = null

    private var released = false
    private val logTag = "GiftPlayer"

    // 播放器相关参数
    private val stateInvalidValue = STATE_INVALID
    @Volatile
    private var playerState: Int = STATE_NONE
    @Volatile
    private var targetState: Int = STATE_NONE
    private var player: MediaPlayer? = null
    private var videoWidth = 0
    private var videoHeight = 0

    // 外部通过 setDataSource 通知暂存，等待 surface 就绪后播放
    @Volatile
    private var pendingUri: Uri? = null
    @Volatile
    private var hasPendingUri = false

    private var paused = false

    data class EGLData(val surface: Surface?, val with: Int, val height: Int)

    fun setDataSource(url: String) {
        val uri = Uri.parse(url)
        setDataSource(uri)
    }

    /**
     * Resets playerState and tries to prepare at once; if the GL surface is not ready yet, the URI
     * stays pending until MSG_SURFACE_CREATED arrives.
     */
    fun setDataSource(uri: Uri) {
        pendingUri = uri
        hasPendingUri = true
        playerState = STATE_NONE
        preparePlayer()
    }

    /**
     * True once prepareAsync has finished: for example PREPARED, PLAYING, PAUSED and COMPLETED
     * count, while NONE and PREPARING do not.
     */
    private fun hasActivePlayer() =
        player != null && playerState != STATE_NONE && playerState != STATE_PREPARING

    /**
     * Synchronized because it runs both from the GL thread after surface creation and from the
     * caller's thread through setDataSource() and resume().
     */
    @Synchronized
    private fun preparePlayer() {
        // Read once into a local so the null check and the Surface built from it use the same
        // instance.
        val surfaceTexture = surfaceTexture
        if (!hasPendingUri || surfaceTexture == null) {
            return
        }

        //设置过一次
        hasPendingUri = false

        // Any previous player is released first, so at most one MediaPlayer feeds the texture.
        releasePlayer()

        // 创建 MediaPlayer
        val uri = pendingUri as Uri
        val mediaPlayer = MediaPlayer()
        try {
            player = mediaPlayer.also {
                it.setOnErrorListener(errorListener)
                it.setOnPreparedListener(onPreparedListener)
                it.setOnCompletionListener(onCompletionListener)
                it.setOnVideoSizeChangedListener(onVideoSizeListener)

                it.setDataSource(textureView?.context as Context, uri)
                it.setSurface(Surface(surfaceTexture))
                // Preparation finishes asynchronously in onPreparedListener; the player field is
                // assigned only after every call in this block succeeds.
                it.prepareAsync()
                playerState = STATE_PREPARING
            }
        } catch (e: IOException) {
            // Clearing hasPendingUri before the attempt means a URI that fails to open is not
            // tried again unless setDataSource() is called anew.
            Log.w(logTag, "Unable to open content: $uri", e)
            mediaPlayer.release()
            playerState = stateInvalidValue
            targetState = stateInvalidValue

            // The player field is null here, because releasePlayer cleared it and the assignment
            // above never completed.
            errorListener.onError(
                player,
                MediaPlayer.MEDIA_ERROR_UNKNOWN,
                0
            )
        } catch (ex: IllegalArgumentException) {
            Log.w(logTag, "Unable to open content: $uri", ex)
            mediaPlayer.release()
            playerState = stateInvalidValue
            targetState = stateInvalidValue

            errorListener.onError(
                player,
                MediaPlayer.MEDIA_ERROR_UNKNOWN,
                0
            )
        }
    }

    /**
     * Clears playerState only when a player existed; targetState is left as it is, so a start()
     * requested earlier still applies to the next prepared player.
     */
    private fun releasePlayer() {
        player?.also {
            it.reset()
            it.release()
            playerState = STATE_NONE
        }

        player = null
    }
}
