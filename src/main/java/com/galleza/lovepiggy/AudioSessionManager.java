package com.galleza.lovepiggy;

/**
 * The room's audio session while the own mic is linked: whether the link is active, and the
 * listener of the room decor that follows it.
 */
public final class AudioSessionManager {

    private static final AudioSessionManager INSTANCE = new AudioSessionManager();

    private boolean linkActive;
    private Object subDecorListener;

    private AudioSessionManager() {
    }

    public static AudioSessionManager getInstance() {
        return INSTANCE;
    }

    public boolean isLinkConnected() {
        return linkActive;
    }

    public void setLinkActive(boolean active) {
        this.linkActive = active;
    }

    public void setSubDecorListener(Object listener) {
        this.subDecorListener = listener;
    }
}
