package com.quavatro.cyvozo.autotrack.model;

/**
 * A page was left; its fields are the event's values.
 */
public class TrackAppViewScreenLeave {
    public String screen_name;
    public String leave_screen_time;
}
