package com.galleza.lovepiggy;

/**
 * The audio room's mute-tip setting: the share of the volume (0..1) from which the seat area hides
 * its mute tip. The seat containers show the tip only while it is 0. It is the room's play volume
 * that {@link LiveSessionManager} keeps (set on the room's music panel).
 */
public final class MuteConfig {
    private static final MuteConfig INSTANCE = new MuteConfig();

    private MuteConfig() {
    }

    public static MuteConfig getInstance() {
        return INSTANCE;
    }

    public float getMute() {
        return LiveSessionManager.getInstance().getVolume();
    }

    public void setMute(float mute) {
        LiveSessionManager.getInstance().setVolume(mute);
    }
}
