package com.galleza.lovepiggy;

/**
 * Audio settings of the voice rooms, with their defaults: whether seat streams are told apart by
 * their RTC pull address (pull_addr) rather than the CDN url, the play volume a seat stream starts
 * at, whether the room sound panel items show, and whether seats start locked.
 */
public final class AudioSettings {

    public static final AudioSettings INSTANCE = new AudioSettings();

    private boolean rtcPullAddress = false;
    private float defaultVolume = 1f;
    private boolean soundEnabled = true;
    private boolean lockedByDefault = false;

    private AudioSettings() {
    }

    public static AudioSettings getInstance() {
        return INSTANCE;
    }

    /** True when a seat stream is matched by its pull_addr, false when by its CDN url. */
    public boolean write() {
        return rtcPullAddress;
    }

    /** The volume (0..1) every seat stream player starts at. */
    public float getDefaultImpl() {
        return defaultVolume;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isLockedByDefault() {
        return lockedByDefault;
    }
}
