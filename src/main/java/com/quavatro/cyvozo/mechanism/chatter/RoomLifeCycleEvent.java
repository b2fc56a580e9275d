package com.quavatro.cyvozo.mechanism.chatter;

/**
 * The room page resumed (resume true) or paused.
 */
public class RoomLifeCycleEvent {
    public boolean resume = true;
}
