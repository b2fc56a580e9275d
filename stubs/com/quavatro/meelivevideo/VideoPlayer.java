package com.quavatro.meelivevideo;

import android.content.Context;

/*
 * Stand-in for the RTC engine's stream player (the engine cannot be had here). It keeps the
 * player's state — stream address, volume, playing — and reports start like the engine does, but
 * plays no audio; voice power is always 0.
 */
public class VideoPlayer {

    private String streamUrl;
    private boolean playing;
    private float volume = 1f;
    private int audioSid;
    private VideoEvent.EventListener listener;

    public VideoPlayer(Context context) {
    }

    public VideoPlayer(Context context, int slot, long sid) {
        this.audioSid = (int) sid;
    }

    public void setAudioSID(int sid) {
        this.audioSid = sid;
    }

    public void setEventListener(VideoEvent.EventListener listener) {
        this.listener = listener;
    }

    public void setStreamUrl(String url, boolean isLive) {
        this.streamUrl = url;
    }

    public String getStreamURL() {
        return streamUrl;
    }

    public void start() {
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        playing = false;
        listener = null;
    }

    /**
     * Moves a playing stream to another address (slot, sid and audio sid as the engine takes
     * them); playing continues on the new address.
     */
    public void switchUrl(String url, int slot, long sid, int audioSid) {
        this.streamUrl = url;
        this.audioSid = audioSid;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public int getVoicePower() {
        return 0;
    }
}
