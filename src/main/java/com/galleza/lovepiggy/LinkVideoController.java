/*
 * Drives the audio push stream for a link-mic slot. startSend creates a VideoManager if none
 * exists, starts pushing to the given URL, takes audio focus, registers a headset receiver and
 * starts a 500 ms timer that reports voice power to the link-info listener. onVideoEvent handles
 * stream events: it publishes the record sid, notifies the stop listener or reports link start,
 * and sends a keep-alive whose 601 failure triggers release. release(int) undoes what startSend
 * set up and resets mute. onDestroy releases the stream and drops the listeners.
 */
package com.galleza.lovepiggy;

import rx.Subscription;

import rx.Subscriber;

import rx.Observable;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.headset.HeadsetDetectReceiver;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoManager;

import java.util.concurrent.TimeUnit;

/**
 * <p>
 * 处理连麦推流相关逻辑
 */
public class LinkVideoController implements VideoEvent.EventListener, AudioStateCallback {

    /**
     * Created by startSend and set to null by release; most setters check for null and do nothing
     * while no stream has been started.
     */
    private VideoManager videoManager;
    /**
     * Starts empty rather than null; it is replaced on each accepted startSend and is sent with
     * keep-alive and link-start reports.
     */
    private String liveId = "";
    private String pushUrl;
    /**
     * Slot of the current link; it goes into each AudioLinkInfo, the link-start report and the
     * keep-alive, and onDestroy passes it to release.
     */
    private int slot;
    private Subscription timerSubscription;
    private OnAudioSidListener audioSidListener;
    private OnLinkInfoListener linkInfoListener;
    private OnStopListener stopListener;

    /**
     * Holds -1 until event 2 stores the sid read from the VideoManager.
     */
    private int audioRecordSid = -1;
    /**
     * Desired mute state; it is applied to a new VideoManager when startSend creates one and is
     * reset to false by release.
     */
    private boolean muted = false;

    /**
     * 监听耳机拔插
     */
    private HeadsetDetectReceiver headsetReceiver;
    /**
     * Passed to enableLinkMode on every startSend; no method in this class changes it.
     */
    private boolean linkMode = true;
    private RetryHelper retryHelper;

    public LinkVideoController() {
        retryHelper = new RetryHelper();
    }

    public void setLinkInfoListener(final OnLinkInfoListener listener) {
        linkInfoListener = listener;
    }

    public void setAudioSidListener(OnAudioSidListener audioSidListener) {
        this.audioSidListener = audioSidListener;
    }

    public void setStopListener(OnStopListener stopListener) {
        this.stopListener = stopListener;
    }

    /**
     * Muting while a link is connected also stops music, marks the link inactive, clears the
     * sub-decor listener and posts a MicStateEvent. Unmuting only changes the encoder's mute flag.
     * Without a VideoManager the flag is only stored, and the next startSend applies it.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
        if (null != videoManager) {
            if (muted && AudioSessionManager.getInstance().isLinkConnected()) {
                IKLog.d("麦克风关闭，在麦上-stopMusic()！" + videoManager);
                videoManager.stopMusic();
                AudioSessionManager.getInstance().setLinkActive(false);
                AudioSessionManager.getInstance().setSubDecorListener(null);
                EventBus.getDefault().post(new MicStateEvent(muted));
            }
            videoManager.setAudioMute(muted);
        }
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Unsubscribes only a live subscription; the field is cleared in either case so that
        // startTimer can create a new one.
        if (null != timerSubscription && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        timerSubscription = null;
    }

    /**
     * 发起定时器
     */
    private void startTimer() {
        // Returns early while a timer is running, so repeated startSend calls never stack several
        // timers.
        if (null != timerSubscription && !timerSubscription.isUnsubscribed()) {
            return;
        }

        // Ticks at once and then every 500 ms. Ticks that cannot be delivered under backpressure
        // are dropped, and each tick is handled on the Android main thread.
        timerSubscription = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logs the throwable's class name. An error ends the interval, so no
                        // more link info is sent until startTimer runs again.
                        if (null != e.fillInStackTrace()) {
                            IKLog.e("kim呼吸灯", e.fillInStackTrace().getClass().getName());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onTick(aLong);
                    }

                    void onTick(Long aLong) {
                        sendLinkInfo();
                    }
                });
    }

    /**
     * 发送连麦信息
     */
    private void sendLinkInfo() {
        // Does nothing unless a listener is set and the manager is actively sending, so ticks
        // before the stream starts or after it stops send nothing.
        if (null != linkInfoListener && null != videoManager && videoManager.isSending()) {
            AudioLinkInfo linkInfo = new AudioLinkInfo();
            linkInfo.u = UserManager.getInstance().getUser();
            linkInfo.slt = slot;
            // The encoder's current voice power is passed alongside the info as the voice-energy
            // value.
            int value = videoManager.getVoicePower();
            linkInfoListener.onLinkInfo(linkInfo, value);
        }
    }


    /**
     * 开始推流
     *
     * @param liveId  直播ID
     * @param pushUrl 推流地址
     */
    public boolean startSend(String liveId, String pushUrl, int slot) {
        // Returns false for an empty URL or while already sending, so a second call during a push
        // changes neither the URL, the slot nor liveId.
        if (TextUtils.isEmpty(pushUrl) || (null != videoManager && videoManager.isSending())) {
            return false;
        }

        // A new manager is configured once, when it is created: audio encode type, this object as
        // event listener, and the stored mute flag.
        if (null == videoManager) {
            videoManager = new VideoManager(AppContext.get());
            IKLog.d("ollie mVideoManager = new VideoManager(GlobalContext.getAppContext());" + videoManager);
            videoManager.setAudioEncodeType(0x01);
            videoManager.setEventListener(this);
            videoManager.setAudioMute(muted);
        }

        this.pushUrl = pushUrl;
        this.slot = slot;
        this.liveId = liveId;

        videoManager.enableLinkMode(linkMode, true);
        videoManager.startSend(pushUrl, false);
        IKLog.d("ollie 推流地址 mVideoManager.startSend:" + pushUrl);
        AudioFocusHelper.requestFocus(AudioServiceHelper.getAudioManager(AppContext.get()));

        // Any earlier headset receiver is cancelled before a new one is registered, so at most one
        // is registered by this controller.
        if (null != headsetReceiver) {
            HeadsetDetectReceiver.cancel(AppContext.get(), headsetReceiver);
        }
        headsetReceiver = HeadsetDetectReceiver.register(AppContext.get(), this);

        startTimer();

        return true;
    }

    /**
     * 监听推流事件
     *
     * @param event 事件
     */
    @Override
    public void onVideoEvent(int event) {
        // Event 2 hands the record sid to the listener. Event 4096 either notifies the stop
        // listener or reports link start, and then always sends a keep-alive. Events 10 and 11
        // forward their codes to LiveEventCenter, and 10 also posts a LinkStreamEvent. Other
        // events are ignored.
        switch (event) {
            case 2:
                // 获取当前采样率的sid
                int audioSid = videoManager.getAudioRecordSid();
                audioRecordSid = audioSid;
                if (null != audioSidListener) {
                    audioSidListener.onAudioSid(audioSid);
                }
                break;
            case 4096:
                // When a stop listener is set it takes precedence, and the link-start report is
                // skipped.
                if (null != stopListener) {
                    stopListener.onStop();
                } else {
                    LinkReporter.getInstance().onLinkStart(liveId, slot);
                }
                requestKeepAlive();
                break;
            case 10:
                LiveEventCenter.getInstance().sendEvent(3010, 0, 0, null);
                EventBus.getDefault().post(new LinkStreamEvent());
                break;
            case 11:
                LiveEventCenter.getInstance().sendEvent(3056, 0, 0, null);
                break;
            default:
        }
    }

    private ResponseCallback<ResponseWrapper<BaseModel>> keepAliveListener
            = new ResponseCallback<ResponseWrapper<BaseModel>>() {
        @Override public void onSuccess(ResponseWrapper<BaseModel> model) {
            BaseModel data = model.getData();
            if (data != null) {
                IKLog.d("sendHttpKeep onSuccess:model:: %s", StringUtils.toJson(data));

            }
        }

        @Override public void onFail(int code, String message) {
            IKLog.d("sendHttpKeep onFail:" + code + " " + message);
            // Only code 601 is acted on: if the stream is still sending, it is released using the
            // current slot. Other failures are only logged.
            if (code == 601) {
                if (isSending()) {
                    release(slot);
                }
            }
        }
    };

    private void requestKeepAlive() {
        IKLog.d("sendHttpKeep mLiveId:%s slot:%s", liveId, slot);
        // One keep-alive is sent per 4096 event, using the liveId and slot stored by startSend.
        LiveNetManager.keepAlive(keepAliveListener, liveId, slot).execute();
    }

    /**
     * 停止推流
     */
    public void release(int slot) {
        // When sending, music is stopped, the link state is cleared and a MicStateEvent is posted
        // before stopSend. The manager is then released and nulled whether or not it was sending.
        if (null != videoManager) {
            if (videoManager.isSending()) {
                IKLog.d("麦克风关闭，下麦或断麦，endSend()-stopMusic()！" + videoManager);
                videoManager.stopMusic();
                AudioSessionManager.getInstance().setLinkActive(false);
                AudioSessionManager.getInstance().setSubDecorListener(null);
                EventBus.getDefault().post(new MicStateEvent(true, true));
                videoManager.stopSend();
                IKLog.d("ollie mVideoManager.stopSend()");
            }
            videoManager.finalRelease();
            videoManager.release();
            videoManager = null;
            IKLog.d("ollie mVideoManager.release();mVideoManager = null; 2");
        }
        // Focus, the headset receiver and the timer are cleaned up even when no manager existed,
        // so release can be called more than once.
        AudioFocusHelper.abandonFocus();
        if (null != headsetReceiver) {
            HeadsetDetectReceiver.cancel(AppContext.get(), headsetReceiver);
            headsetReceiver = null;
        }
        stopTimer();
        // Mute resets to false, so the next startSend begins unmuted unless setMuted is called
        // first.
        muted = false;
    }

    public void release() {
        release(-1);
    }

    public boolean isSending() {
        return videoManager != null && videoManager.isSending();
    }

    /**
     * Releases the stream, stops retryHelper and drops the push URL and all listeners. A later
     * startSend still works because it creates a new manager, but no listener callbacks fire until
     * new listeners are set.
     */
    public void onDestroy() {
        release(slot);
        retryHelper.stop();
        pushUrl = null;
        audioSidListener = null;
        linkInfoListener = null;
        stopListener = null;
    }


    @Override
    public void onHeadSetChanged(int state) {
        IKLog.d("onHeadSetChanged state=%s", state);
        // State 0 mutes through AudioFocusHelper and any other state unmutes, but only while
        // sending; headset changes while idle are ignored.
        if (isSending()) {
            AudioFocusHelper.setMuted(state == 0);
        }
    }

    /**
     * This and the following audio controls forward to the manager and do nothing when no stream
     * has been started.
     */
    public void setMusicGain(int gain) {
        if (videoManager != null) {
            videoManager.setMusicGain(gain);
        }
    }

    public void setVoiceGain(int gain) {
        if (videoManager != null) {
            videoManager.setVoiceGain(gain);
        }
    }

    public void setMusicTone(int gain) {
        if (videoManager != null) {
            videoManager.setMusicTone(gain);
        }
    }

    public void setVoiceEnvironment(int env) {
        if (videoManager != null) {
            videoManager.setVoiceEnvironment(env);
        }
    }

    public void setAudioEffectParams(String params) {
        if (videoManager != null) {
            videoManager.setAudioEffectParams(params);
        }
    }

    public void playMusic(String musicPath) {
        if (videoManager != null) {
            videoManager.playMusic(musicPath);
        }
    }

    public void resumeMusic(String musicPath) {
        if (videoManager != null) {
            videoManager.resumeMusic(musicPath);
        }
    }

    public void pauseMusic() {
        if (videoManager != null) {
            videoManager.pauseMusic();
        }
    }

    public void stopMusic() {
        if (videoManager != null) {
            videoManager.stopMusic();
        }
    }

    /**
     * 停止连麦时的回调
     */
    public interface OnStopListener {
        /**
         * 当前连麦正在传输，需要停止时的回调
         */
        void onStop();
    }

    /**
     * 唇动信息
     */
    public interface OnLinkInfoListener {
        /**
         * @param linkInfo    mic数据
         * @param voiceEnergy 音量数据
         */
        void onLinkInfo(AudioLinkInfo linkInfo, int voiceEnergy);
    }

    /**
     * 监听当前的Sid
     */
    public interface OnAudioSidListener {
        /**
         * Receives the sid read from the manager when event 2 arrives.
         */
        void onAudioSid(int sid);
    }
}
