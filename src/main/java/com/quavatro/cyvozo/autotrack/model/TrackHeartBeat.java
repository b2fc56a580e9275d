package com.quavatro.cyvozo.autotrack.model;

/**
 * The app is still running; its fields are the event's values.
 */
public class TrackHeartBeat {
    public String time;
}
