package com.galleza.lovepiggy;

/**
 * Another name for {@link NetworkStateEvent}.
 */
public class NetworkChangeEvent extends NetworkStateEvent {
    public NetworkChangeEvent(boolean available) {
        super(available);
    }
}
