package com.quavatro.cyvozo.autotrack.model;

/**
 * The app came to the foreground; its fields are the event's values.
 */
public class TrackAppStart {
    public String start_time;
}
