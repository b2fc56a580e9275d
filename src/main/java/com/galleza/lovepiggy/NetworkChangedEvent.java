package com.galleza.lovepiggy;

/**
 * Another name for {@link NetworkStateEvent}; being the most derived of the three, it is the one
 * posted, so subscribers of any of them get it.
 */
public class NetworkChangedEvent extends NetworkChangeEvent {
    public NetworkChangedEvent(boolean available) {
        super(available);
    }
}
