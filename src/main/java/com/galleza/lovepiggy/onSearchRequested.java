/*
 * Immutable event pairing a room id with its new name, set once.
 */
package com.galleza.lovepiggy;

/**
 * The room's name changed (s.live_data).
 */
public class onSearchRequested {
    public final String liveId;
    public final String name;

    public onSearchRequested(String liveId, String name) {
        this.liveId = liveId;
        this.name = name;
    }
}
