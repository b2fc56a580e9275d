/*
 * Runs a service that is both started and bound, and that owns an audio receiver
 * (AudioLinkPlayerManager) and an AudioLinkSender, reaching clients through an AIDL binder.
 * startAndBind starts the service, whose onStartCommand keeps the LiveModel for the notification
 * title, and then binds it. onBind creates a fresh receiver and sender and onUnbind releases them,
 * so they exist only while a client is bound. The binder forwards client calls to them and relays
 * their events to one callback, and the sender asks the binder to show or remove the foreground
 * notification.
 */
package com.quavatro.cyvozo.business.audio.club.service

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder

import com.galleza.lovepiggy.AudioLinkCallback
import com.galleza.lovepiggy.IAudioLinkService
import com.galleza.lovepiggy.AppContextProvider
import com.galleza.lovepiggy.AudioLinkSender
import com.galleza.lovepiggy.AudioLinkPlayerManager
import com.galleza.lovepiggy.VoicePowerListener
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.logger.IKLog

/**
 * Hosts one receiver (AudioLinkPlayerManager) and one AudioLinkSender; the binder forwards client
 * calls to them and passes their events back to one registered callback.
 */
class AudioLinkService : Service() {

    /**
     * Created with the service and returned by every onBind; it must exist before bindRemote,
     * which registers it as the sender's listener.
     */
    private val binder = LinkBinder()

    /**
     * Overwritten on each onStartCommand from the "data" extra; while null, the notification uses
     * its fallback title.
     */
    private var liveModel: LiveModel? = null

    /**
     * Non-null only between onBind and onUnbind, so every use goes through a safe call and is
     * silently skipped otherwise.
     */
    private var listener: AudioLinkPlayerManager? = null

    private var remote: AudioLinkSender? = null

    companion object {
        /**
         * Starting before binding keeps the service running after the last client unbinds, until
         * stopService; the LiveModel rides in the "data" extra read by onStartCommand.
         */
        @JvmStatic
        fun startAndBind(connection: ServiceConnection, live: LiveModel) {
            val context: Context = AppContextProvider.getContext()

            val intent = Intent(context, AudioLinkService::class.java)
            intent.putExtra("data", live)
            context.startService(intent)
            context.bindService(intent, connection, Context.BIND_IMPORTANT)
        }

        /**
         * The framework does not call onServiceDisconnected for an unbind the client asks for
         * itself, so the connection is told directly after stopping and unbinding.
         */
        @JvmStatic
        fun stopAndUnbind(connection: ServiceConnection) {
            val context: Context = AppContextProvider.getContext()

            val intent = Intent(context, AudioLinkService::class.java)
            context.stopService(intent)
            context.unbindService(connection)
            connection.onServiceDisconnected(intent.component)
        }
    }

    // Forwards client calls to the receiver and sender, and their events back to the registered callback.
    inner class LinkBinder : IAudioLinkService.Stub(), VoicePowerListener, AudioLinkSender.StateListener,
            AudioLinkSender.ForegroundListener {

        /**
         * Only one client callback is held; registering replaces the previous one, and events
         * arriving while it is null are dropped.
         */
        private var callback: AudioLinkCallback? = null

        /**
         * Returns false when no sender exists, for example after onUnbind.
         */
        override fun startSend(first: String?, second: String?, value: Int): Boolean {
            return remote?.startSend(first, second, value) ?: false
        }

        // Reported as muted while no sender exists.
        override fun isMuted(): Boolean {
            return remote?.isMuted() ?: true
        }

        /**
         * Checks isMuted first so the sender is called only on a real change; with no sender
         * isMuted is true, so setMuted(true) does nothing.
         */
        override fun setMuted(animator: Boolean) {
            if (isMuted() != animator) remote?.setMuted(animator)
        }

        override fun setSendMode(preload: Int) {
            remote?.setSendMode(preload)
        }

        override fun setSendLevel(bitrate: Int) {
            remote?.setSendLevel(bitrate)
        }

        override fun setSendVolume(level: Int) {
            remote?.setSendVolume(level)
        }

        override fun setSendQuality(bitrate: Int) {
            remote?.setSendQuality(bitrate)
        }

        override fun setSendTag(value: String?) {
            remote?.setSendTag(value)
        }

        override fun setSendUrl(audioPacking: String?) {
            remote?.setSendUrl(audioPacking)
        }

        override fun setSendExtra(level: String?) {
            remote?.setSendExtra(level)
        }

        override fun pauseSend() {
            remote?.pauseSend()
        }

        override fun resumeSend() {
            remote?.resumeSend()
        }

        /**
         * Stops only when the sender reports it is sending, so a stop before any start, or a
         * repeated stop, has no effect.
         */
        override fun stopSend() {
            if (remote?.isSending() == true) {
                remote?.stopSend()
            }
        }

        /**
         * Listeners set here reach only the current receiver and sender; a pair created by a later
         * bindRemote starts without them until this is called again.
         */
        override fun registerCallback(newCallback: AudioLinkCallback?) {
            IKLog.d("AudioLinkService.registerCallback()")

            callback = newCallback

            if (newCallback != null) {
                listener?.setListener(this)
                remote?.setLinkListener(this)
            } else {
                listener?.setListener(null)
                remote?.setLinkListener(null)
            }
        }

        override fun onVoicePower(data: AudioLinkInfo?, bitrate: Int) {
            callback?.onAudioLinkInfo(data, bitrate)
        }

        /**
         * The client's list and model go straight to the receiver; nothing happens when no
         * receiver exists.
         */
        override fun updateReceiverStream(list: MutableList<AudioLinkInfo>?, model: LiveModel?) {
            IKLog.d("AudioLinkService.updateReceiverStream()")
            listener?.syncLinks(list, model)
        }

        override fun updateClubAudioLinkDisSlt(list: MutableList<AudioLinkInfo>?, bitrate: Long) {
            IKLog.d("AudioLinkService.updateClubAudioLinkDisSlt()")
            listener?.updateLinkInfos(list, bitrate)
        }

        override fun setLinkMode(enabled: Boolean) {
            IKLog.d("AudioLinkService.setLinkMode()")
            listener?.setLinkMode(enabled)
        }

        override fun setPlayVolume(rate: Float) {
            listener?.setAudioVolume(rate)
        }

        override fun onLinkSenderSidGet(bitrate: Int) {
            IKLog.d("AudioLinkService.onLinkSenderSidGet()")
            callback?.onLinkSenderSidGet(bitrate)
        }

        override fun switchUrl(isSwitchUrl: Boolean) {
            IKLog.d("AudioLinkService.switchUrl()")
            listener?.switchUrl(isSwitchUrl)
        }

        override fun onAudioSendKeepAlive() {
            IKLog.d("AudioLinkService.onAudioSendKeepAlive()")
            callback?.onAudioSendKeepAlive()
        }

        /**
         * Called by the sender; removes the foreground state together with its notification.
         */
        override fun onStopForeground() {
            stopForegroundNotification()
        }

        /**
         * Uses the LiveModel from the latest onStartCommand, which may be null.
         */
        override fun onStartForeground() {
            startForegroundNotification(liveModel)
        }
    }

    override fun onCreate() {
        IKLog.d("AudioLinkService.onCreate()")
        super.onCreate()
    }

    /**
     * A missing intent or extra sets liveModel to null; the return value is Service's default
     * start mode.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        IKLog.d("AudioLinkService.onStartCommand()")
        liveModel = intent?.getParcelableExtra<LiveModel>("data")
        return super.onStartCommand(intent, flags, startId)
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun startForegroundNotification(module: LiveModel?) {
        val id = "AudioLinkService"
        val contentText = "点击返回"
        val contentTitle = module?.let { "正在:${it.name}" }
                ?: "星光语音服务"

        val builder = Notification.Builder(this)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(createContentIntent())
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // From API 26 a notification must name a channel, so a silent channel without badge,
        // vibration or lights is created and attached first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(id, "星光语音推拉流服务", NotificationManager.IMPORTANCE_DEFAULT)
            channel.setShowBadge(false)
            channel.setSound(null, null)
            channel.enableVibration(false)
            channel.enableLights(false)
            channel.setDescription("星光语音推拉流服务, 请勿关闭, 以防房间服务不正常")
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            manager.createNotificationChannel(channel)

            builder.setChannelId(id)
        }

        // A fixed id means repeated calls replace the same notification instead of adding another.
        startForeground(7377812, builder.build())
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent each time and updates its
     * extras.
     */
    private fun createContentIntent(): PendingIntent {
        val intent = Intent(this, DispatcherActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        }
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun stopForegroundNotification() {
        // Passing true also removes the notification.
        stopForeground(true)
    }

    override fun onDestroy() {
        IKLog.d("AudioLinkService.onDestroy()")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) stopForegroundNotification()
        super.onDestroy()
    }

    /**
     * Each bind gets a new receiver and sender, after bindRemote releases any earlier pair.
     */
    override fun onBind(intent: Intent?): IBinder {
        IKLog.d("AudioLinkService.onBind()")
        bindRemote()
        return binder
    }

    private fun bindRemote() {
        // Releases an earlier pair first so that a second bind does not leave the old objects
        // running.
        unbindRemote()
        listener = AudioLinkPlayerManager()
        remote = AudioLinkSender().apply {
            // Only the foreground and state listeners are attached here; the receiver and link
            // listeners wait for registerCallback.
            setForegroundListener(binder)
            setStateListener(binder)
        }
    }

    /**
     * Releases each object before dropping it; does nothing when both are already null.
     */
    private fun unbindRemote() {
        listener?.release()
        listener = null
        remote?.release()
        remote = null
    }

    /**
     * After this, calls from a client still holding the binder fall back to the null defaults,
     * such as startSend returning false.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        IKLog.d("AudioLinkService.onUnbind()")
        unbindRemote()
        return super.onUnbind(intent)
    }
}
