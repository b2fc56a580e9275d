package com.quavatro.meelivevideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/*
 * Stand-in for the RTC engine's publisher (the engine cannot be had here). It keeps the
 * publisher's state — sending, mute, link mode, music, gains — and reports the engine events the
 * app waits for when sending starts (audio sid ready, publish started), but captures and sends no
 * audio; voice power is always 0.
 */
public class VideoManager {

    private static boolean sdkLog;
    private static String longTimeRoom;

    private final Handler main = new Handler(Looper.getMainLooper());
    private VideoEvent.EventListener listener;
    private boolean sending;
    private boolean audioMute;
    private int audioEncodeType;
    private boolean linkMode;
    private String pushUrl;
    private String musicPath;
    private boolean musicPlaying;
    private int musicGain;
    private int voiceGain;
    private int musicTone;
    private int voiceEnvironment;
    private String audioEffectParams;
    private final int audioRecordSid;

    public VideoManager(Context context) {
        this.audioRecordSid = (int) (System.nanoTime() & 0x7fffffff);
    }

    public static void startSDKLog() {
        sdkLog = true;
    }

    public static void stopSDKLog() {
        sdkLog = false;
    }

    /**
     * Joins the room's long-lived media session.
     */
    public static void loginToLongTimeRoom(String roomId) {
        longTimeRoom = roomId;
    }

    public void setEventListener(VideoEvent.EventListener listener) {
        this.listener = listener;
    }

    public void setAudioEncodeType(int type) {
        this.audioEncodeType = type;
    }

    public void setAudioMute(boolean mute) {
        this.audioMute = mute;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public void enableLinkMode(boolean linkMode, boolean audioOnly) {
        this.linkMode = linkMode;
    }

    /**
     * Starts sending to pushUrl, then reports the audio sid and the publish start to the listener
     * on the main thread.
     */
    public void startSend(String pushUrl, boolean record) {
        this.pushUrl = pushUrl;
        this.sending = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (sending && listener != null) {
                    listener.onVideoEvent(VideoEvent.AUDIO_RECORD_SID_READY);
                }
                if (sending && listener != null) {
                    listener.onVideoEvent(VideoEvent.PUBLISH_STARTED);
                }
            }
        });
    }

    public void stopSend() {
        sending = false;
    }

    public boolean isSending() {
        return sending;
    }

    public int getAudioRecordSid() {
        return audioRecordSid;
    }

    public int getVoicePower() {
        return 0;
    }

    public void playMusic(String path) {
        musicPath = path;
        musicPlaying = true;
    }

    public void resumeMusic(String path) {
        musicPath = path;
        musicPlaying = true;
    }

    public void pauseMusic() {
        musicPlaying = false;
    }

    public void stopMusic() {
        musicPlaying = false;
        musicPath = null;
    }

    /**
     * Position in the playing music, in milliseconds; the stand-in plays none.
     */
    public int getMusicTime() {
        return 0;
    }

    public void setMusicGain(int gain) {
        this.musicGain = gain;
    }

    public void setVoiceGain(int gain) {
        this.voiceGain = gain;
    }

    public void setMusicTone(int tone) {
        this.musicTone = tone;
    }

    public void setVoiceEnvironment(int env) {
        this.voiceEnvironment = env;
    }

    public void setAudioEffectParams(String params) {
        this.audioEffectParams = params;
    }

    public void finalRelease() {
        sending = false;
        musicPlaying = false;
    }

    public void release() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
