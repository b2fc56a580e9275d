package com.galleza.lovepiggy;

/**
 * Another name for {@link AppComponent}: components written against this name get its hooks.
 * The app-wide {@link #instance()} also keeps what the room page reports of itself: whether it is
 * active, and when it was last paused.
 */
public class AppLifecycle extends AppComponent {

    private static final AppLifecycle INSTANCE = new AppLifecycle();

    private volatile boolean active;
    private volatile long pausedAt;

    public static AppLifecycle instance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /** The page was paused now; it is no longer active. */
    public void markPaused() {
        active = false;
        pausedAt = System.currentTimeMillis();
    }

    public long getPausedAt() {
        return pausedAt;
    }
}
