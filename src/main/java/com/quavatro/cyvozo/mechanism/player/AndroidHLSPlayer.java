/*
 * Wraps one Android MediaPlayer and forwards its listener callbacks to a single PlaybackCallback
 * as video size, buffering percentage, numeric events and progress once a second. When preparation
 * finishes, playback starts at once, the duration is recorded and a repeating timer task begins.
 * Completion and errors stop that timer, and a finished seek restarts it. Starting and stopping
 * the timer and releasing the player all synchronize on the instance, so these steps do not
 * interleave with one another.
 */
package com.quavatro.cyvozo.mechanism.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;

import com.galleza.lovepiggy.SafeTimer;
import com.galleza.lovepiggy.SafeTimerTask;
import com.galleza.lovepiggy.SystemServices;

public class AndroidHLSPlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener {

    /**
     * 回调函数
     */
    public interface PlaybackCallback {
        /**
         * 报告播放进度
         *
         * @param ms 当前播放位置
         */
        public void onProgress(int ms);

        /**
         * 报告缓冲
         *
         * @param percent 缓冲进度的百分比
         */
        public void onBuffering(int percent);

        /**
         * 报告视频长宽
         */
        public void onVideoSize(int width, int height);

        /**
         * 事件报告
         */
        public void onEvent(int event);
    }

    private Context context = null;
    private MediaPlayer mediaPlayer = null;
    private WifiManager.WifiLock wifiLock = null;
    /**
     * Timer and task are created together by startProgressUpdates and cleared together by
     * stopProgressUpdates, so both are either null or set.
     */
    private SafeTimer timer = null;
    private SafeTimerTask progressTask = null;
    /**
     * Milliseconds read from the player right after start() in onPrepared; it stays 0 until the
     * first preparation ends.
     */
    private int duration = 0;
    /**
     * Starts false, so onError reports its event only if this has been set true.
     */
    private boolean notifyOnError = false;

    /**
     * The MediaPlayer is created at once, so mediaPlayer stays non-null until release. The WiFi
     * lock is made in full mode here but not acquired.
     */
    public AndroidHLSPlayer(Context context) {
        this.context = context;
        this.mediaPlayer = new MediaPlayer();
        /** 创建 WiFi 锁 */
        this.wifiLock = SystemServices.getWifiManager()
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "AndroidHLSPlayer");
    }

    /**
     * The timer is stopped after the event is sent, because getCurrentPosition would return 0 once
     * the player is no longer playing.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (this.callback != null) {
            // 播放完成
            this.callback.onEvent(12288);
        }
        this.stopProgressUpdates();
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion. The timer is stopped whether or not the event is sent.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (this.notifyOnError) {
            if (this.callback != null) {
                // 播放出错
                this.callback.onEvent(20480);
            }
        }
        this.stopProgressUpdates();
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // After release, mediaPlayer is null, so a late prepare notice is ignored instead of
        // starting a freed player.
        if (this.mediaPlayer == null) {
            return;
        }
        if (this.callback != null && mp != null) {
            this.callback.onVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
        }
        // The duration is read after start(), and the event is sent before the first progress
        // tick.
        this.mediaPlayer.start();
        this.duration = this.mediaPlayer.getDuration();
        if (this.callback != null) {
            // 准备完成，开始播放
            this.callback.onEvent(8192);
        }
        // The first tick runs with delay 0, so onProgress fires right after the start event.
        this.startProgressUpdates();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (this.callback != null) {
            this.callback.onBuffering(percent);
        }
    }

    /**
     * Returns 0 whenever the player is gone or not playing, for example while it is paused.
     */
    public int getCurrentPosition() {
        synchronized (this) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                return mediaPlayer.getCurrentPosition();
            } else {
                return 0;
            }
        }
    }

    /**
     * The old timer is always cancelled first, so repeated calls from onPrepared and
     * onSeekComplete leave just one task ticking every 1000 ms.
     */
    private void startProgressUpdates() {
        synchronized (this) {
            this.stopProgressUpdates();
            this.timer = new SafeTimer();
            this.progressTask = new SafeTimerTask() {
                @Override
                public void run() {
                    try {
                        // State is checked again on each tick, because the player may have stopped
                        // or been released since scheduling. Exceptions are caught and printed so
                        // they never leave run().
                        if (mediaPlayer != null
                                && mediaPlayer.isPlaying()
                                && callback != null) {
                            callback.onProgress(getCurrentPosition());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            this.timer.schedule(this.progressTask, 0L, 1000L);
        }
    }

    /**
     * Does nothing when nothing is scheduled. It cancels the task before the timer, then nulls
     * both so the next start builds new ones.
     */
    private void stopProgressUpdates() {
        synchronized (this) {
            if (this.progressTask != null) {
                this.progressTask.cancelAll();
                this.progressTask = null;
            }
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
        }
    }

    /**
     * Ticks stop before the player is freed, so no later tick reads a released player. Afterwards
     * onPrepared returns early and getCurrentPosition gives 0.
     */
    public void release() {
        synchronized (this) {
            this.stopProgressUpdates();
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (this.callback != null) {
            // 拖动完成
            this.callback.onEvent(16384);
        }
        // This also resumes progress after completion or an error has stopped the timer.
        this.startProgressUpdates();
    }

    /**
     * One listener, replaced by setCallback. Each dispatch checks it for null, so events are
     * dropped while no callback is set.
     */
    private PlaybackCallback callback = null;

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false leaves info events unhandled by this listener.
        return false;
    }
}
