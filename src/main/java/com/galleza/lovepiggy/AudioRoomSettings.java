package com.galleza.lovepiggy;

/**
 * The audio room's local sound switches: own mic muted, speaker muted, background music playing.
 * Entering a room resets all three.
 */
public final class AudioRoomSettings {
    private static final AudioRoomSettings INSTANCE = new AudioRoomSettings();

    private volatile boolean micMuted;
    private volatile boolean speakerMuted;
    private volatile boolean musicPlaying;

    private AudioRoomSettings() {
    }

    public static AudioRoomSettings getInstance() {
        return INSTANCE;
    }

    public void setMicMuted(boolean micMuted) {
        this.micMuted = micMuted;
    }

    public void setSpeakerMuted(boolean speakerMuted) {
        this.speakerMuted = speakerMuted;
    }

    public void setMusicPlaying(boolean musicPlaying) {
        this.musicPlaying = musicPlaying;
    }
}
