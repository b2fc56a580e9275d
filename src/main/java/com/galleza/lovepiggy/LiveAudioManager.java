package com.galleza.lovepiggy;

/**
 * Playback audio of the live room: mute and volume, applied to the room's audio engine. While
 * muted the engine plays at volume 0; the volume set is kept and applies again on unmute.
 */
public final class LiveAudioManager {
    private static final LiveAudioManager INSTANCE = new LiveAudioManager();

    private boolean muted;
    private float volume = 1.0F;

    private LiveAudioManager() {
    }

    public static LiveAudioManager getInstance() {
        return INSTANCE;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        apply();
    }

    public boolean isMuted() {
        return muted;
    }

    /** Volume 0 to 1. */
    public void setVolume(float volume) {
        this.volume = volume;
        apply();
    }

    public float getVolume() {
        return volume;
    }

    private void apply() {
        AudioEngine.instance().setVolume(muted ? 0.0F : volume);
    }
}
