package com.quavatro.cyvozo.business.room.entity;

/**
 * Posted when the server tells the room that its live has ended ("end_live"); content is the text
 * to show.
 */
public class EnsureEndLiveEvent {
    public final String content;

    public EnsureEndLiveEvent(String content) {
        this.content = content;
    }
}
