package com.galleza.lovepiggy;

/**
 * Posted on AppEventBus when the newcomer feature changes state; state 1 means it is open for the
 * current user.
 */
public class StateChangedEvent {

    public final int state;

    public StateChangedEvent(int state) {
        this.state = state;
    }
}
