package com.galleza.lovepiggy;

/**
 * The audio room's mute-tip setting: the share of the volume (0..1) from which the seat area hides
 * its mute tip. The seat containers show the tip only while it is 0.
 */
public final class MuteConfig {
    private static final MuteConfig INSTANCE = new MuteConfig();

    private volatile float mute;

    private MuteConfig() {
    }

    public static MuteConfig getInstance() {
        return INSTANCE;
    }

    public float getMute() {
        return mute;
    }

    public void setMute(float mute) {
        this.mute = mute;
    }
}
