package com.galleza.lovepiggy;

/**
 * The network became available or unavailable.
 */
public class NetworkStateEvent {
    private final boolean available;

    public NetworkStateEvent(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
