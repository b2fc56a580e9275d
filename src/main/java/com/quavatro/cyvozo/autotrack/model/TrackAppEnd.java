package com.quavatro.cyvozo.autotrack.model;

/**
 * The app went to the background; its fields are the event's values.
 */
public class TrackAppEnd {
    public String end_time;
}
