package com.galleza.lovepiggy;

/**
 * Posted when the device's connectivity changes; available tells whether a network can be used
 * now. NetworkChangeEvent and NetworkChangedEvent are the same event under other names: the
 * receiver posts a NetworkChangedEvent, which reaches subscribers of all three.
 */
public class NetworkStateEvent {
    public final boolean available;

    public NetworkStateEvent(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
