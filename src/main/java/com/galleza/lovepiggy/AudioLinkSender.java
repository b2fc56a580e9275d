package com.galleza.lovepiggy;

/**
 * The mic push hosted by AudioLinkService: a LinkVideoController that also tells the service when
 * the push starts and stops (for its foreground notification), its audio sid and when the started
 * push is to be kept alive, and hands on its voice power.
 */
public class AudioLinkSender extends LinkVideoController {

    private StateListener stateListener;
    private ForegroundListener foregroundListener;
    /** The music last given to play or resume; resumeSend plays it on. */
    private String musicPath;

    public interface StateListener {
        void onLinkSenderSidGet(int sid);

        void onAudioSendKeepAlive();
    }

    public interface ForegroundListener {
        void onStartForeground();

        void onStopForeground();
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
        setAudioSidListener(listener == null ? null : listener::onLinkSenderSidGet);
    }

    public void setForegroundListener(ForegroundListener listener) {
        foregroundListener = listener;
    }

    public void setLinkListener(VoicePowerListener listener) {
        setLinkInfoListener(listener == null ? null : listener::onVoicePower);
    }

    @Override
    public boolean startSend(String liveId, String pushUrl, int slot) {
        boolean started = super.startSend(liveId, pushUrl, slot);
        if (started && foregroundListener != null) {
            foregroundListener.onStartForeground();
        }
        return started;
    }

    @Override
    public void release(int slot) {
        boolean wasSending = isSending();
        super.release(slot);
        if (wasSending && foregroundListener != null) {
            foregroundListener.onStopForeground();
        }
    }

    @Override
    public void onVideoEvent(int event) {
        super.onVideoEvent(event);
        // 4096: the push has started.
        if (event == 4096 && stateListener != null) {
            stateListener.onAudioSendKeepAlive();
        }
    }

    public void stopSend() {
        release();
    }

    public void setSendMode(int value) {
        setMusicGain(value);
    }

    public void setSendLevel(int value) {
        setVoiceGain(value);
    }

    public void setSendVolume(int value) {
        setMusicTone(value);
    }

    public void setSendQuality(int value) {
        setVoiceEnvironment(value);
    }

    public void setSendTag(String value) {
        setAudioEffectParams(value);
    }

    public void setSendUrl(String value) {
        musicPath = value;
        playMusic(value);
    }

    public void setSendExtra(String value) {
        musicPath = value;
        resumeMusic(value);
    }

    public void pauseSend() {
        pauseMusic();
    }

    public void resumeSend() {
        resumeMusic(musicPath);
    }
}
