package com.quavatro.cyvozo.autotrack.model;

/**
 * A click on a view; its fields are the event's values.
 */
public class TrackAppClick {
    public String screen_name;
    public String xpath;
    public String key_id;
}
