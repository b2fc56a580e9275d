package com.quavatro.cyvozo.autotrack.model;

/**
 * A page was opened, and the page it was opened from; its fields are the event's values.
 */
public class TrackAppViewScreenIn {
    public String screen_name;
    public String screen_time;
    public String last_screen_name;
    public String last_screen_time;
}
